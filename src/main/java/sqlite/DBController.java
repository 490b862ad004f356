/*
 * Keeps a local SQLite copy of catalogue data in six tables: books, book previews, audios, videos,
 * news and free-reading entries. It converts rows to and from HashMap<String,String> records keyed
 * by column name. Synced records come in through insertTable and updateSyncTable, which build
 * ContentValues with the accessEachField helpers, write them, and pass messages to
 * NotificationTool according to each row's stock or active flag; updates first read the old row
 * with getSpecifyProduct to choose the message. Reads go through the getAll listings and the
 * single-value lookups, which rebuild maps with the getFieldFromSQLite helpers. The book, audio
 * and video listings take search, filter and ordering from FilterTool and record totals and match
 * counts in DBProductTool, and methods open a database handle per call and close it when done, so
 * nothing stays open between calls.
 */
package sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.DBProductTool;
import util.FilterTool;
import util.NotificationTool;
import util.Sqlite;

/**
 * As a SQLiteOpenHelper, the platform runs onCreate the first time productstand.db is opened with
 * no schema. Edits to the CREATE strings therefore reach only freshly created databases: an
 * existing file keeps its old tables, and raising DATABASE_VERSION would only run the empty
 * onUpgrade.
 */
public class DBController extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file to decide
	 * whether to call onCreate or onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * All six tables live in this one file, which SQLiteOpenHelper keeps in the app's own database
	 * directory.
	 */
	private static final String DATABASE_NAME = "productstand.db";

	// Table Names
	private static final String TABLE_BOOKS = "books";
	private static final String TABLE_BOOKS_PREVIEW = "books_preview";
	private static final String TABLE_AUDIOS = "audios";
	private static final String TABLE_VIDEOS = "videos";
	private static final String TABLE_NEWS = "news";
	private static final String TABLE_FREE_READ = "freeread";

	/**
	 * Visibility conditions placed right after WHERE in the listing, count, image and spinner
	 * queries. Each one ends in a space, so callers can append "AND ..." or "ORDER BY ..."
	 * directly. Videos need both a positive stock and a positive sync value, books and audios only
	 * a positive stock, and news must have news_active exactly 1.
	 */
	String specialVideoWhereClause = "videos_stock >0 AND videos_sync >0 ";
	String specialBooksWhereClause = "books_stock >0 ";
	String specialAudiosWhereClause = "audios_stock >0 ";
	String specialNewsWhereClause = "news_active =1 ";
	/**
	 * An always-true condition, so the free-read listing keeps the same WHERE shape as the others.
	 * Unlike the other clauses it has no trailing space, so getAllFreeRead inserts one before the
	 * ordering text.
	 */
	String specialFreeReadWhereClause = "1";
	
	// Books table create statement
	private static final String CREATE_TABLE_BOOKS = "CREATE TABLE "
			+ TABLE_BOOKS + " (books_id INTEGER PRIMARY KEY,books_title TEXT,books_new INTEGER,"
			+ "books_special INTEGER,books_stock INTEGER,books_language TEXT,"
			+ "books_pubdate TEXT,books_author TEXT,books_paperprice_usd INTEGER,"
			+ "books_paperprice_inr INTEGER,books_ebookprice_usd INTEGER,books_ebookprice_inr INTEGER,"
			+ "books_synopsis TEXT,books_description TEXT,books_series TEXT,"
			+ "books_isbn TEXT,books_pages INTEGER,books_size TEXT,books_themes TEXT,"
			+ "books_keywords TEXT,books_thumbnail TEXT,books_cover TEXT,books_ecomsite TEXT,"
			+ "books_aminpaper TEXT,books_aminebooks TEXT,books_amuspaper TEXT,books_amusebooks TEXT,"
			+ "books_createspace TEXT,books_smashwords TEXT,books_appleitunes TEXT,"
			+ "books_googleplay TEXT,books_barnesnoble TEXT,books_kobo TEXT,"
			+ "books_flipkart TEXT,books_scribd TEXT,books_txtr TEXT,"
			+ "user_id INTEGER,created_on TEXT,updated_on TEXT,books_sync INTEGER,books_device_img TEXT)";

	// Books Preview table create statement
	private static final String CREATE_TABLE_BOOKS_PREVIEW = "CREATE TABLE "
			+ TABLE_BOOKS_PREVIEW + " (books_preview_id INTEGER PRIMARY KEY,books_id INTEGER,preview TEXT"
			+ ",preview_sync INTEGER,created_on TEXT,updated_on TEXT)";

	// Audios table create statement
	private static final String CREATE_TABLE_AUDIOS = "CREATE TABLE "
			+ TABLE_AUDIOS + " (audios_id INTEGER PRIMARY KEY,audios_title TEXT,audios_new INTEGER,"
			+ "audios_special INTEGER,audios_stock INTEGER,audios_language TEXT,"
			+ "audios_pubdate TEXT,audios_artist TEXT,audios_credits TEXT,"
			+ "audios_audioprice_usd INTEGER,audios_audioprice_inr INTEGER,audios_type TEXT,audios_format TEXT,"
			+ "audios_tracks TEXT,audios_sample TEXT,audios_duration TEXT,audios_description TEXT,audios_series TEXT,audios_upc TEXT,"
			+ "audios_themes TEXT,audios_keywords TEXT,audios_thumbnail TEXT,audios_cover TEXT,audios_ecomsite TEXT,audios_amusaudio TEXT,"
			+ "audios_aminaudio TEXT,user_id INTEGER,created_on TEXT,updated_on TEXT,audios_sync INTEGER,audios_device_img TEXT)";

	// Videos table create statement
	private static final String CREATE_TABLE_VIDEOS = "CREATE TABLE "
			+ TABLE_VIDEOS + " (videos_id INTEGER PRIMARY KEY,videos_title TEXT,videos_new INTEGER,"
			+ "videos_special INTEGER,videos_stock INTEGER,videos_language TEXT,"
			+ "videos_pubdate TEXT,videos_artist TEXT,videos_credits TEXT,"
			+ "videos_videoprice_usd INTEGER,videos_videoprice_inr INTEGER,videos_type TEXT,videos_format TEXT,"
			+ "videos_tracks TEXT,videos_sample TEXT,videos_duration TEXT,videos_description TEXT,videos_series TEXT,videos_upc TEXT,"
			+ "videos_themes TEXT,videos_keywords TEXT,videos_thumbnail TEXT,videos_cover TEXT,videos_ecomsite TEXT,videos_amusvideo TEXT,"
			+ "videos_aminvideo TEXT,user_id INTEGER,created_on TEXT,updated_on TEXT,videos_sync INTEGER,videos_device_img TEXT)";
	
	/**
	 * news_active is tested for equality with 1, both in specialNewsWhereClause and in the
	 * notification checks, rather than for being positive.
	 */
	private static final String CREATE_TABLE_NEWS ="CREATE TABLE "
			+ TABLE_NEWS + " (news_id INTEGER PRIMARY KEY,news_news TEXT,news_active INTEGER,"
			+ "updated_on TEXT)";
	
	/**
	 * books_id ties a free-read entry to a books row; getProductIdFromItemId follows that link
	 * from a freeread_id back to the book.
	 */
	private static final String CREATE_TABLE_FREE_READ = "CREATE TABLE "
			+ TABLE_FREE_READ + " (freeread_id INTEGER PRIMARY KEY,books_id INTEGER,freeread_toc TEXT,"
			+ "freeread_chapter TEXT,"
			+ "updated_on TEXT)";
	
	/**
	 * Nothing is opened here: SQLiteOpenHelper creates or opens the file on the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	public DBController(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database has no schema yet. The six tables are created in this order, and
	 * none declares a foreign key, so the order does not matter to SQLite.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_BOOKS);
		db.execSQL(CREATE_TABLE_BOOKS_PREVIEW);
		db.execSQL(CREATE_TABLE_AUDIOS);
		db.execSQL(CREATE_TABLE_VIDEOS);
		db.execSQL(CREATE_TABLE_NEWS);
		db.execSQL(CREATE_TABLE_FREE_READ);
	}

	/**
	 * Empty, so a higher DATABASE_VERSION would open an existing file without altering or
	 * recreating any table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// insert data into corresponding tables
	public void insertTable(HashMap<String, String> queryValues,
			String tableName) {

		// Dispatches on tableName; a name matching none of the six constants falls through every
		// branch, and nothing is written or notified. Each branch opens a writable handle, inserts
		// the ContentValues built by its accessEachField helper, and queues a notification only
		// when the incoming row's own flag passes.
		if (tableName.equals(TABLE_BOOKS)) {
			SQLiteDatabase database = null;
			try {
				database = this.getWritableDatabase();
				ContentValues values_books = accessEachFieldBooks(queryValues,
						"insert");
				// SQLiteDatabase.insert reports failure, for example a duplicate books_id primary
				// key, by returning -1 instead of throwing. The notification step below runs
				// whatever this returns.
				database.insert(TABLE_BOOKS, null, values_books);
				System.out.println("insert Found in DBController books");
				
				// Integer.parseInt throws NumberFormatException on a null or non-numeric
				// books_stock. By then the row is already inserted, and the finally block still
				// closes the handle. A stock of 0 or less stores the book silently.
				if(Integer.parseInt(queryValues.get("books_stock"))>0){
				NotificationTool.addNotification(queryValues.get("books_title")+" added on "+tableName+".");
				}
			} finally {
				// The null check covers getWritableDatabase itself throwing. Closing here means
				// each call reopens the database; getSpecifyProduct and getProductCount rely on
				// that, because they open and close their own handle.
				if (database != null)
					if (database.isOpen()) {
						database.close();
					}
			}

		} else if (tableName.equals(TABLE_BOOKS_PREVIEW)) {
			// Book status checking, modify preview in active status books
			HashMap<String, String> bookDetailForNoti =getSpecifyProduct(
					TABLE_BOOKS, "books_id",
					Integer.parseInt(queryValues.get("books_id")));
			
			// A preview is stored only for a book already present locally, so books must be synced
			// before their previews. Otherwise the preview is dropped with just a log line. The
			// lookup above opened and closed its own handle before this branch opens another.
			if(bookDetailForNoti!=null){
			SQLiteDatabase database = null;
			try {
				database = this.getWritableDatabase();
				ContentValues values_preview = accessEachFieldBooksPreview(
						queryValues, "insert");
				database.insert(TABLE_BOOKS_PREVIEW, null, values_preview);
				System.out.println("insert Found in DBController books_preview");
				
				// The message uses the parent book's stock and title, because a preview row has
				// neither. A preview for an out-of-stock book is stored without notice.
				if(Integer.parseInt(bookDetailForNoti.get("books_stock"))>0){
					NotificationTool.addNotification("Preview added on "+bookDetailForNoti.get("books_title")+".");
					}
			} finally {
				if (database != null)
					if (database.isOpen()) {
						database.close();
					}
			}
			}else{
				System.out.println("Book not found to add books_preview");	
			}
		} else if (tableName.equals(TABLE_AUDIOS)) {
			// Same flow as the books branch: insert, then notify only when audios_stock parses to
			// a value above 0.
			SQLiteDatabase database = null;
			try {
				database = this.getWritableDatabase();
				ContentValues values_audios = accessEachFieldAudios(
						queryValues, "insert");
				database.insert(TABLE_AUDIOS, null, values_audios);
				System.out.println("insert Found in DBController Audios");
				
				if(Integer.parseInt(queryValues.get("audios_stock"))>0){
					NotificationTool.addNotification(queryValues.get("audios_title")+" added on "+tableName+".");
					}
			} finally {
				if (database != null)
					if (database.isOpen()) {
						database.close();
					}
			}

		} else if (tableName.equals(TABLE_VIDEOS)) {

			// Only videos_stock is tested before notifying; videos_sync, which the video listing
			// filter also requires, plays no part here.
			SQLiteDatabase database = null;
			try {
				database = this.getWritableDatabase();
				ContentValues values_videos = accessEachFieldVideos(
						queryValues, "insert");
				database.insert(TABLE_VIDEOS, null, values_videos);
				System.out.println("insert Found in DBController Videos");
				
				if(Integer.parseInt(queryValues.get("videos_stock"))>0){
					NotificationTool.addNotification(queryValues.get("videos_title")+" added on "+tableName+".");
					}
			} finally {
				if (database != null)
					if (database.isOpen()) {
						database.close();
					}
			}
		} else if (tableName.equals(TABLE_NEWS)) {

			SQLiteDatabase database = null;
			try {
				database = this.getWritableDatabase();
				// With an insert action, accessEachFieldNews also copies news_id, so the incoming
				// id becomes the row's primary key.
				ContentValues values_news = accessEachFieldNews(
						queryValues, Sqlite.INSERT);
				database.insert(TABLE_NEWS, null, values_news);
				System.out.println("insert Found in DBController News");
				
				// Only an exact 1 counts as active; 0, 2 or any other number stores the news
				// silently. A null news_active throws NumberFormatException after the insert.
				if(Integer.parseInt(queryValues.get("news_active"))==1){
					NotificationTool.addNotification("News in ProductStand:" + queryValues.get("news_news"));
					}
			} finally {
				if (database != null)
					if (database.isOpen()) {
						database.close();
					}
			}
		}else if (tableName.equals(TABLE_FREE_READ)) {

			SQLiteDatabase database = null;
			try {
				database = this.getWritableDatabase();
				ContentValues values_free_read = accessEachFieldFreeRead(
						queryValues, Sqlite.INSERT);
				database.insert(TABLE_FREE_READ, null, values_free_read);
				System.out.println("insert Found in DBController freeread");
				// Free-read rows carry no stock or active flag, so every insert queues the same
				// fixed message, even for several rows in a row.
				NotificationTool.addNotification("New Free reading books in productStand");
			} finally {
				if (database != null)
					if (database.isOpen()) {
						database.close();
					}
			}
		}
	}

	// update data into corresponding tables
	public void updateSyncTable(HashMap<String, String> queryValues,
			String tableName) {
		// Updates an existing row chosen by the id in queryValues. The old row is read first so
		// the change in its stock flag can pick the notification text. A row that does not exist
		// locally is never inserted here; only a log line is printed.
		if (tableName.equals(TABLE_BOOKS)) {
			String book_id = queryValues.get("books_id");

			HashMap<String, String> previousContent = getSpecifyProduct(
					TABLE_BOOKS, "books_id", Integer.parseInt(book_id));

			if (previousContent != null) {
				SQLiteDatabase database = null;
				try {
					database = this.getWritableDatabase();
					ContentValues values = accessEachFieldBooks(queryValues,
							"update");

					// The values omit books_id, so the key only selects the row through the WHERE
					// argument. Every other books column except books_device_img is overwritten,
					// and any key absent from queryValues becomes NULL.
					database.update(TABLE_BOOKS, values, "books_id=?",
							new String[] { book_id });
					System.out.println("update Found in DBController books");
					
					// The previous and new stock pick the message: >0 to >0 gives "modified", >0
					// to 0 or less gives "removed", 0 or less to >0 gives "added", and 0 or less
					// on both sides gives nothing. For example, a title going from stock 3 to 0
					// yields "Title removed from books."
					if(Integer.parseInt(previousContent.get("books_stock"))>0){
						if(Integer.parseInt(queryValues.get("books_stock"))>0){
							NotificationTool.addNotification(queryValues.get("books_title")+" modified in "+tableName+".");
						}else{
							NotificationTool.addNotification(queryValues.get("books_title")+" removed from "+tableName+".");
						}
						}else{
							if(Integer.parseInt(queryValues.get("books_stock"))>0){
							NotificationTool.addNotification(queryValues.get("books_title")+" added on "+tableName+".");
						}
					}
				} finally {
					if (database != null)
						if (database.isOpen()) {
							database.close();
						}
				}
			} else {
				System.out.println("Book not found to modify contents");
			}
		} else if (tableName.equals(TABLE_BOOKS_PREVIEW)) {
			
			// Book status checking, modify preview in active status books
			HashMap<String, String> bookDetailForNoti =getSpecifyProduct(
					TABLE_BOOKS, "books_id",
					Integer.parseInt(queryValues.get("books_id")));
			
			// The preview is chosen by books_preview_id, while the existence check above is on its
			// parent book. If no preview has this id, update changes zero rows without error, and
			// the notification depends only on the book's stock.
			String preview_id = queryValues.get("books_preview_id");
			if(bookDetailForNoti!=null){
			SQLiteDatabase database = null;
			try {
				database = this.getWritableDatabase();
				ContentValues values = accessEachFieldBooksPreview(
						queryValues, "update");
				database.update(TABLE_BOOKS_PREVIEW, values, "books_preview_id=?",
						new String[] { preview_id });
				System.out.println("update Found in DBController books_preview");
				
				if(Integer.parseInt(bookDetailForNoti.get("books_stock"))>0){
					NotificationTool.addNotification("Preview modified in "+bookDetailForNoti.get("books_title")+".");
					}
			} finally {
				if (database != null)
					if (database.isOpen()) {
						database.close();
					}
			}
			}else{
				System.out.println("Book not found to modify books_preview");	
			}
		} else if (tableName.equals(TABLE_AUDIOS)) {
			// Same steps as the books branch with audios columns: read the old row, update
			// everything but the key, then report an added, modified or removed item from the two
			// stock values.
			String audio_id = queryValues.get("audios_id");
			HashMap<String, String> previousContent = getSpecifyProduct(
					TABLE_AUDIOS, "audios_id", Integer.parseInt(audio_id));

			if (previousContent != null) {
				SQLiteDatabase database = null;
				try {
					database = this.getWritableDatabase();
					ContentValues values = accessEachFieldAudios(queryValues,
							"update");
					database.update(TABLE_AUDIOS, values, "audios_id=?",
							new String[] { audio_id });
					System.out.println("update Found in DBController Audios");
					
					if(Integer.parseInt(previousContent.get("audios_stock"))>0){
						if(Integer.parseInt(queryValues.get("audios_stock"))>0){
							NotificationTool.addNotification(queryValues.get("audios_title")+" modified in "+tableName+".");
						}else{
							NotificationTool.addNotification(queryValues.get("audios_title")+" removed from "+tableName+".");
						}
						}else{
							if(Integer.parseInt(queryValues.get("audios_stock"))>0){
							NotificationTool.addNotification(queryValues.get("audios_title")+" added on "+tableName+".");
						}
					}
				} finally {
					if (database != null)
						if (database.isOpen()) {
							database.close();
						}
				}
			} else {
				System.out.println("Audio not found to modify contents");
			}

		} else if (tableName.equals(TABLE_VIDEOS)) {
			// Same as the audios branch. The added or removed decision looks at videos_stock only,
			// not at videos_sync.
			String video_id = queryValues.get("videos_id");
			HashMap<String, String> previousContent = getSpecifyProduct(
					TABLE_VIDEOS, "videos_id", Integer.parseInt(video_id));

			if (previousContent != null) {
				SQLiteDatabase database = null;
				try {
					database = this.getWritableDatabase();
					ContentValues values = accessEachFieldVideos(queryValues,
							"update");
					database.update(TABLE_VIDEOS, values, "videos_id=?",
							new String[] { video_id });
					System.out.println("update Found in DBController Videos");
					
					if(Integer.parseInt(previousContent.get("videos_stock"))>0){
						if(Integer.parseInt(queryValues.get("videos_stock"))>0){
							NotificationTool.addNotification(queryValues.get("videos_title")+" modified in "+tableName+".");
						}else{
							NotificationTool.addNotification(queryValues.get("videos_title")+" removed from "+tableName+".");
						}
						}else{
							if(Integer.parseInt(queryValues.get("videos_stock"))>0){
							NotificationTool.addNotification(queryValues.get("videos_title")+" added on "+tableName+".");
						}
					}
				} finally {
					if (database != null)
						if (database.isOpen()) {
							database.close();
						}
				}
			} else {
				System.out.println("Video not found to modify contents");
			}

		}
		// A separate if rather than part of the else-if chain above. Because table names are
		// distinct, at most one branch in this method runs. TABLE_FREE_READ has no update branch,
		// so such a request changes nothing.
		if (tableName.equals(TABLE_NEWS)) {
			String news_id =queryValues.get("news_id");
			HashMap<String, String> previousContent = getSpecifyProduct(
					TABLE_NEWS, "news_id", Integer.parseInt(news_id));
			
			if(previousContent!=null){
			SQLiteDatabase database = null;
			try {
				database = this.getWritableDatabase();
				ContentValues values = accessEachFieldNews(queryValues,
						Sqlite.UPDATE);
				database.update(TABLE_NEWS, values, "news_id=?",
						new String[] { news_id });
				System.out.println("update Found in DBController news");
				
				// Active to active gives "modified" and inactive to active gives "added". A switch
				// to inactive produces no message, unlike the product branches, which report a
				// removal.
				if(Integer.parseInt(previousContent.get("news_active"))==1){
					if(Integer.parseInt(queryValues.get("news_active"))==1){
						NotificationTool.addNotification(queryValues.get("news_news")+" modified in "+tableName+".");
					}
					}else{
						if(Integer.parseInt(queryValues.get("news_active"))==1){
						NotificationTool.addNotification(queryValues.get("news_news")+" added on "+tableName+".");
					}
				}
			} finally {
				if (database != null)
					if (database.isOpen()) {
						database.close();
					}
			}
			}else{
				System.out.println("News not found to modify contents");
			}
		}
	}


	// Method to update image path in sqlite
	public void storeImagePath(HashMap<String, String> queryValues,
			String tableName, String tableFieldId, String tableFieldDeviceImg) {

		// Issues a single UPDATE touching one column. If no row has the given id, nothing changes
		// and no error is raised.
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();

			// tableFieldId is both the map key for the row id and the WHERE column. Only
			// tableFieldDeviceImg is written. For example, ("books", "books_id",
			// "books_device_img") updates just the stored image path of that book.
			String id = queryValues.get(tableFieldId);

			ContentValues values = new ContentValues();
			// A missing or null image value in queryValues is stored as SQL NULL, clearing any
			// path stored before.
			values.put(tableFieldDeviceImg, queryValues.get(tableFieldDeviceImg));
			database.update(tableName, values, tableFieldId + "=?", new String[] { id });

		} finally {
			if (database != null)
				if (database.isOpen()) {
					database.close();
				}
		}
	}


	/**
	 * Picks one of four queries from FilterTool, in priority order: direct text search,
	 * select-all, newly added, then the price and filter form. It runs the chosen query and maps
	 * each row with getFieldFromSQLiteBooksTable. It also records in DBProductTool the number of
	 * in-stock books and the number this query matched.
	 */
	public ArrayList<HashMap<String, String>> getAllBooks() {
		FilterTool filterTool=new FilterTool();
		String searchQuery ="";
		String[] searchArgs = null;
		// The total comes from getProductCount, which opens and closes its own handle before the
		// listing query runs. So it reflects only the stock clause, not the search or filter.
		DBProductTool.setBooksTotal(getProductCount(TABLE_BOOKS, "books_id"));
		
		if(filterTool.getBooksDirectSearch()){
			String[] searchColumns ={"books_title","books_language","books_pubdate","books_author","books_series","books_isbn","books_themes",
					"books_keywords"};
			// The search term is bound as an argument, one per UNION part
			searchArgs = new String[searchColumns.length];
			
			// With eight columns this builds eight SELECTs joined by UNION, each holding one ?,
			// and fills eight arguments with the same "%term%". UNION drops duplicate rows, so a
			// book whose title and author both contain the term appears once. A % or _ inside the
			// term keeps its LIKE wildcard meaning, and the combined result carries no ORDER BY.
			for(int i=0;i<searchColumns.length;i++){
				if(i==0){
				searchQuery += "SELECT  * FROM " + TABLE_BOOKS +" WHERE "+specialBooksWhereClause+"AND "+searchColumns[i]+" LIKE ?";
				}else{
					searchQuery += " UNION SELECT  * FROM " + TABLE_BOOKS +" WHERE "+specialBooksWhereClause+"AND "+searchColumns[i]+" LIKE ?";
				}
				searchArgs[i] = "%"+filterTool.getBooksDirectSearchItem()+"%";
			}
		} else if(filterTool.getBooksSelectAll()){
		// Select All Query
			searchQuery = "SELECT  * FROM " + TABLE_BOOKS+" WHERE "+specialBooksWhereClause+"ORDER BY updated_on DESC";
		}else if(filterTool.getBooksNewlyAdded()){
				// books_new is compared with the text '1'. Because the column has INTEGER
				// affinity, SQLite converts that literal to the number 1 before comparing, so rows
				// stored as 1 match.
				searchQuery = "SELECT  * FROM " + TABLE_BOOKS+" WHERE "+specialBooksWhereClause+"AND books_new ='"+ 1 +"' ORDER BY updated_on DESC ";
		}else{
			// FilterTool strings are spliced straight into the SQL. getBooksPriceFrom() must name
			// a price column, and rows need a positive value in it. getBooksWhere() follows ">0"
			// with no separator, so it must start with its own " AND ..." or be empty, and
			// getBooksOrderBy() supplies the whole ORDER BY text.
			searchQuery = "SELECT  * FROM " + TABLE_BOOKS+" WHERE "+specialBooksWhereClause+"AND "+filterTool.getBooksPriceFrom()+">0"
					+filterTool.getBooksWhere()+" "+filterTool.getBooksOrderBy();
		}
			Log.d("QUERY:", searchQuery);
			
			ArrayList<HashMap<String, String>> productList;
			SQLiteDatabase database = null;
			Cursor cursor = null;
			
			try {
				database = this.getWritableDatabase();	
				// searchArgs stays null for the three non-search branches, which rawQuery accepts
				// for a query with no placeholders.
				cursor= database.rawQuery(searchQuery, searchArgs);
				productList = new ArrayList<HashMap<String, String>>();
				
				// moveToFirst is false for an empty result, so the method then returns an empty
				// list rather than null.
				if (cursor.moveToFirst()) {
					do {
						productList.add(getFieldFromSQLiteBooksTable(cursor));					
					} while (cursor.moveToNext());
				}
				// The match count must be read here, while the cursor is still open; the finally
				// block below closes it.
				DBProductTool.setBooksSelected(cursor.getCount());
			} finally {
				// The cursor is closed before its database so that it is not left attached to a
				// closed connection.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (database != null)
				if (database.isOpen()) {
					database.close();
				}
			}
		return productList;
	}


	// Retrieve audios from Sqlite db according to the current filter
		public ArrayList<HashMap<String, String>> getAllAudios() {
			FilterTool filterTool=new FilterTool();
			String searchQuery ="";
			String[] searchArgs = null;
			// As in getAllBooks, the total counts only in-stock audios and is taken by a separate
			// query before the listing.
			DBProductTool.setAudiosTotal(getProductCount(TABLE_AUDIOS, "audios_id"));
			ArrayList<HashMap<String, String>> productList= new ArrayList<HashMap<String, String>>();
			
			if(filterTool.getAudioDirectSearch()){
				String[] searchColumns ={"audios_title","audios_language","audios_pubdate","audios_artist","audios_credits","audios_tracks"
						,"audios_series","audios_themes","audios_keywords"};
				// The search term is bound as an argument, one per UNION part
				searchArgs = new String[searchColumns.length];
				
				// Nine columns give nine UNION parts and nine bound arguments, all the same
				// "%term%", with duplicate rows removed by UNION.
				for(int i=0;i<searchColumns.length;i++){
					if(i==0){
					searchQuery += "SELECT  * FROM " + TABLE_AUDIOS +" WHERE "+specialAudiosWhereClause+"AND "+searchColumns[i]+" LIKE ?";
					}else{
						searchQuery += " UNION SELECT  * FROM " + TABLE_AUDIOS +" WHERE "+specialAudiosWhereClause+"AND "+searchColumns[i]+" LIKE ?";
					}
					searchArgs[i] = "%"+filterTool.getAudioDirectSearchItem()+"%";
				}
			} else if(filterTool.getAudioSelectAll()){
			// Select All Query
				searchQuery = "SELECT  * FROM " + TABLE_AUDIOS+" WHERE "+specialAudiosWhereClause+"ORDER BY updated_on DESC";
			}else if(filterTool.getAudioNewlyAdded()){
					// audios_new is compared with the text '1', which INTEGER affinity turns into
					// the number 1, so the test matches rows holding 1.
					searchQuery = "SELECT  * FROM " + TABLE_AUDIOS+" WHERE "+specialAudiosWhereClause+"AND audios_new ='"+ 1 +"' ORDER BY updated_on DESC ";
			}else{
				// Same splicing rules as the books fallback: the price column must hold a value
				// above 0, the where text must bring its own leading AND, and the order text is
				// the full ORDER BY.
				searchQuery = "SELECT  * FROM " + TABLE_AUDIOS+" WHERE "+specialAudiosWhereClause+"AND "+filterTool.getAudioPriceFrom()+">0"
						+filterTool.getAudioWhere()+" "+filterTool.getAudioOrderBy();
			}
				Log.d("QUERY:", searchQuery);

				SQLiteDatabase database = null;
				Cursor cursor = null;
				
				try {
					database = this.getWritableDatabase();	
					cursor = database.rawQuery(searchQuery, searchArgs);

					if (cursor.moveToFirst()) {
						do {
							productList.add(getFieldFromSQLiteAudiosTable(cursor));
						} while (cursor.moveToNext());
					}
					DBProductTool.setAudiosSelected(cursor.getCount());
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					if (database != null)
					if (database.isOpen()) {
						database.close();
					}
				}
			return productList;
		}

		// Retrieve videos from Sqlite db according to the current filter
		public ArrayList<HashMap<String, String>> getAllVideos() {
			FilterTool filterTool=new FilterTool();
			String searchQuery ="";
			String[] searchArgs = null;
			// The video total counts rows with both positive stock and positive sync, the same
			// clause the listing uses.
			DBProductTool.setVideosTotal(getProductCount(TABLE_VIDEOS, "videos_id"));
			
			if(filterTool.getVideoDirectSearch()){
				String[] searchColumns ={"videos_title","videos_language","videos_pubdate","videos_artist","videos_credits","videos_tracks"
						,"videos_series","videos_themes","videos_keywords"};
				// The search term is bound as an argument, one per UNION part
				searchArgs = new String[searchColumns.length];
				
				// Nine searchable columns give nine UNION parts and nine arguments. Each part
				// repeats the stock and sync conditions, so hidden videos never match a search.
				for(int i=0;i<searchColumns.length;i++){
					if(i==0){
					searchQuery += "SELECT  * FROM " + TABLE_VIDEOS +" WHERE "+specialVideoWhereClause+"AND "+searchColumns[i]+" LIKE ?";
					}else{
						searchQuery += " UNION SELECT  * FROM " + TABLE_VIDEOS +" WHERE "+specialVideoWhereClause+"AND "+searchColumns[i]+" LIKE ?";
					}
					searchArgs[i] = "%"+filterTool.getVideoDirectSearchItem()+"%";
				}
			} else if(filterTool.getVideoSelectAll()){
			// Select All Query
				searchQuery = "SELECT  * FROM " + TABLE_VIDEOS+" WHERE "+specialVideoWhereClause+"ORDER BY updated_on DESC";
			}else if(filterTool.getVideoNewlyAdded()){
					// The newly-added test comes before the visibility clause here, so the
					// clause's trailing space separates it from ORDER BY. The rows selected are
					// the same as in the books and audios form.
					searchQuery = "SELECT  * FROM " + TABLE_VIDEOS+" WHERE videos_new ='"+ 1 +"' AND "+specialVideoWhereClause+"ORDER BY updated_on DESC";
			}else{
				searchQuery = "SELECT  * FROM " + TABLE_VIDEOS+" WHERE "+specialVideoWhereClause+"AND "+filterTool.getVideoPriceFrom()+">0"
						+filterTool.getVideoWhere()+" "+filterTool.getVideoOrderBy();
			}
				Log.d("QUERY:", searchQuery);

				ArrayList<HashMap<String, String>> productList;
				SQLiteDatabase database = null;
				Cursor cursor = null;
				
				try {
					database = this.getWritableDatabase();	
					cursor = database.rawQuery(searchQuery, searchArgs);
					productList = new ArrayList<HashMap<String, String>>();
					
					if (cursor.moveToFirst()) {
						do {
							productList.add(getFieldFromSQLiteVideosTable(cursor));
						} while (cursor.moveToNext());
					}
					DBProductTool.setVideosSelected(cursor.getCount());
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					if (database != null)
					if (database.isOpen()) {
						database.close();
					}
				}
				
			return productList;
		}
		
		// Retrieve all active news from the news table in Sqlite
		public ArrayList<HashMap<String, String>> getAllNews() {
			FilterTool filterTool=new FilterTool();

			// Only active news is listed, and no search or filter applies. getNewsOrderBy()
			// follows the clause's trailing space directly, so it must hold the whole ORDER BY
			// text or be empty.
			String searchQuery = "SELECT  * FROM " + TABLE_NEWS+" WHERE "+specialNewsWhereClause+filterTool.getNewsOrderBy();

			Log.d("QUERY:", searchQuery);

			ArrayList<HashMap<String, String>> newsList;
			SQLiteDatabase database = null;
			Cursor cursor = null;
			
			try {
				database = this.getWritableDatabase();	
				cursor = database.rawQuery(searchQuery, null);
				newsList = new ArrayList<HashMap<String, String>>();

				if (cursor.moveToFirst()) {
					do {
						newsList.add(getFieldFromSQLiteNewsTable(cursor));

					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (database != null)
				if (database.isOpen()) {
					database.close();
				}
			}
			return newsList;
		}
		
		// Retrieve all free reading data from the free reading table in Sqlite
		public ArrayList<HashMap<String, String>> getAllFreeRead() {
			FilterTool filterTool=new FilterTool();

			// Every free-read row is returned in whatever order getFreeReadOrderBy() gives. Unlike
			// the product listings, neither this method nor getAllNews records any count in
			// DBProductTool.
			String searchQuery = "SELECT  * FROM " + TABLE_FREE_READ+" WHERE "+specialFreeReadWhereClause+" "+filterTool.getFreeReadOrderBy();

			Log.d("QUERY:", searchQuery);

			ArrayList<HashMap<String, String>> freeReadList;
			SQLiteDatabase database = null;
			Cursor cursor = null;
			
			try {
				database = this.getWritableDatabase();	
				cursor = database.rawQuery(searchQuery, null);
				freeReadList = new ArrayList<HashMap<String, String>>();

				if (cursor.moveToFirst()) {
					do {
						freeReadList.add(getFieldFromSQLiteFreeReadTable(cursor));

					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (database != null)
				if (database.isOpen()) {
					database.close();
				}
			}
			return freeReadList;
		}


	// Return the number of available items in a table in Sqlite db
	public int getProductCount(String tableName, String id) {
		// Counts by fetching the id column and taking the cursor's row count rather than using
		// COUNT(*). The videos and books branches compare against literals equal to TABLE_VIDEOS
		// and TABLE_BOOKS, so renaming those constants needs these literals changed as well.
		String countQuery = "";
		if(tableName.equals("videos")){
			countQuery = "SELECT " + id + " FROM " + tableName+" WHERE "+specialVideoWhereClause;
		}else if(tableName.equals("books")){
			countQuery = "SELECT " + id + " FROM " + tableName+" WHERE "+specialBooksWhereClause;
		}else if(tableName.equals(TABLE_BOOKS_PREVIEW)){
			countQuery = "SELECT " + id + " FROM " + tableName;
		}else if(tableName.equals(TABLE_AUDIOS)){
			countQuery = "SELECT " + id + " FROM " + tableName+" WHERE "+specialAudiosWhereClause;
		}else if(tableName.equals(TABLE_NEWS)){
			countQuery = "SELECT " + id + " FROM " + tableName;
		}else if(tableName.equals(TABLE_FREE_READ)){
			countQuery = "SELECT " + id + " FROM " + tableName;
		}
		
		int count = 0;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			// Uses getReadableDatabase where most methods here use the writable one; under normal
			// conditions SQLiteOpenHelper returns the same read-write handle from both.
			database = this.getReadableDatabase();
			cursor = database.rawQuery(countQuery, null);
			count = cursor.getCount();

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			if (database.isOpen()) {
				database.close();
			}
		}
		return count;
	}

	// Creating method for getting the first product id of a table

	public int getProductFirstId(String tableName, String id) {
		// There is no ORDER BY, so which row comes first depends on how SQLite scans the table. An
		// empty table leaves the result at 0.
		String idQuery = "SELECT " + id + " FROM " + tableName + " LIMIT 1";
		Log.d("QUERY:", idQuery);
		int firstProductId=0;
		
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(idQuery, null);

			// LIMIT 1 means this loop body runs at most once.
			if (cursor.moveToFirst()) {
				do {
					firstProductId = cursor.getInt(cursor.getColumnIndex(id));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			if (database.isOpen()) {
				database.close();
			}
		}
		return firstProductId;
	}

	// Create method for get a specific product in Sqlite db
	public HashMap<String, String> getSpecifyProduct(String tableName,
			String id, int idValue) {
		HashMap<String, String> product = null;
		// idValue is an int, so only a number is placed into the SQL. For example, ("books",
		// "books_id", 5) runs SELECT * FROM books WHERE books_id =5.
		String productQuery = "SELECT  * FROM " + tableName + " WHERE " + id
				+ " =" + idValue;
		Log.d("QUERY:", productQuery);

		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(productQuery, null);

			// Returns null when no row matches, and insertTable and updateSyncTable use that null
			// to skip their writes. If the column is not unique, the map of the last matching row
			// wins. A table name outside the six branches leaves the result null even when rows
			// exist.
			if (cursor.moveToFirst()) {
				do {
					if (tableName.equals(TABLE_BOOKS)) {
						product = getFieldFromSQLiteBooksTable(cursor);
					} else if (tableName.equals(TABLE_BOOKS_PREVIEW)) {
						product = getFieldFromSQLiteBooksPreviewTable(cursor);
					} else if (tableName.equals(TABLE_AUDIOS)) {
						product = getFieldFromSQLiteAudiosTable(cursor);
					} else if (tableName.equals(TABLE_VIDEOS)) {
						product = getFieldFromSQLiteVideosTable(cursor);
					}else if(tableName.equals(TABLE_NEWS)){
						product = getFieldFromSQLiteNewsTable(cursor);
					}else if(tableName.equals(TABLE_FREE_READ)){
						product = getFieldFromSQLiteFreeReadTable(cursor);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			if (database.isOpen()) {
				database.close();
			}
		}
		return product;
	}
	
	// Get the image urls of all products updated after the given time
	public ArrayList<HashMap<String, String>> getImageUrlForDownload(
			String tableName, String id, String tableFieldThumbnail,
			String tableFieldDeviceImg, String updatedTime) {
		ArrayList<HashMap<String, String>> imageUrlList = new ArrayList<HashMap<String, String>>();

		String imageQuery="";
		if(tableName.equals(TABLE_VIDEOS)){
			 // updated_on is compared as text with >, so timestamps in one fixed-width year-first
			 // format order correctly. For example, the fallback "0000-00-00 00:00:00" from
			 // getTableLastModifiedDate selects every row with a non-null updated_on, and rows
			 // where updated_on is NULL never match. Only videos also apply their visibility
			 // clause; other tables return rows whatever their stock.
			 imageQuery = "SELECT  " + id +","+tableFieldThumbnail+","+tableFieldDeviceImg+" FROM " + tableName +" WHERE updated_on >? AND "+specialVideoWhereClause;
		}else{
		imageQuery = "SELECT  " + id +","+tableFieldThumbnail+","+tableFieldDeviceImg+" FROM " + tableName +" WHERE updated_on >?";
		}
		SQLiteDatabase database = null;
		
		Cursor cursor = null;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(imageQuery, new String[] { updatedTime });
			
			if (cursor.moveToFirst()) {
				do {
					// Each map is keyed by the caller's column names. The device image value may
					// be null, because insertTable leaves that column NULL until storeImagePath
					// writes it.
					imageUrlList.add(getImageFieldFromSQLite(cursor, id,tableFieldThumbnail,tableFieldDeviceImg));
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			if (database.isOpen()) {
				database.close();
			}
		}
		
		return imageUrlList;
	}
	
	
	// Create method for get a max id in a table
		public String getLastId(String tableName, String tableID) {
		// Sorting the id column in descending order and keeping one row gives the largest id. The
		// result is Gson JSON of a one-element list, such as [{"books_id":"42"}] for a table whose
		// top id is 42.
		String selectQuery = "SELECT " + tableID + " from " + tableName
				+ " order by " + tableID + " DESC limit 1";

		SQLiteDatabase database = null;
		Cursor cursor = null;
		ArrayList<HashMap<String, String>> rowList;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(selectQuery, null);
			rowList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> row = new HashMap<String, String>();
			
			// An empty table still yields a map, holding "0", so the JSON always has the tableID
			// key for callers to read.
			if (cursor.getCount() == 0) {
				row.put(tableID, "0");
			} else {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						row.put(tableID, cursor.getString(cursor.getColumnIndex(tableID)));
					}
				}
			}
			rowList.add(row);
			 
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			
			if (database.isOpen()) {
				database.close();

			}
		}
	
		Gson gson = new GsonBuilder().create();

		// Use Gson to serialize the list to JSON
		return gson.toJson(rowList);
	}

	// Create method for get a max id in a table
		public String getValueOfLastId(String tableName, String tableID) {
		// Same query as getLastId, but returns the bare value. An empty table gives "0". A null
		// comes back only when every value in the column is NULL, since DESC ordering puts NULLs
		// last.
		String selectQuery = "SELECT " + tableID + " from " + tableName
				+ " order by " + tableID + " DESC limit 1";

		SQLiteDatabase database = null;
		Cursor cursor = null;
		String result;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(selectQuery, null);
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result= cursor.getString(cursor.getColumnIndex(tableID));
				}else{
					result= "0";
				}	
			}else{
				result= "0";
			}
			
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			
			if (database.isOpen()) {
				database.close();

			}
		}
	
		return result;
	}
	
	// Create method for get a last modified date  of a table
	public String getTableLastModifiedDate(String tableName, String tableID) {

		// The column named by tableID is both the sort key and the value returned, so passing a
		// timestamp column such as updated_on gives its greatest value as text. The default is
		// returned both for an empty table and for a NULL top value.
		String lastUpdatedTime ="0000-00-00 00:00:00";
		String selectQuery = "SELECT " + tableID + " from " + tableName
				+ " order by " + tableID + " DESC limit 1";

		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(selectQuery, null);

			if (cursor.getCount() == 0) {
				lastUpdatedTime="0000-00-00 00:00:00";
			} else {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						if(cursor.getString(cursor.getColumnIndex(tableID))==null){
							lastUpdatedTime="0000-00-00 00:00:00";
						}else{
							lastUpdatedTime=cursor.getString(cursor.getColumnIndex(tableID));
						}
					}
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			
			if (database.isOpen()) {
				database.close();

			}
		}
	
		return lastUpdatedTime;
	}
	
	// Create method for get a last modified date  of a table
			public String getLastModifiedDate(String tableName, String tableID) {
			// JSON form of getTableLastModifiedDate: same query and same fallback string, wrapped
			// as a one-element list whose single map is keyed by tableID.
			String selectQuery = "SELECT " + tableID + " from " + tableName
					+ " order by " + tableID + " DESC limit 1";

			SQLiteDatabase database = null;
			Cursor cursor = null;
			ArrayList<HashMap<String, String>> rowList;
			
			try {
				database = this.getWritableDatabase();
				cursor = database.rawQuery(selectQuery, null);
				rowList = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> row = new HashMap<String, String>();
				
				if (cursor.getCount() == 0) {
					row.put(tableID, "0000-00-00 00:00:00");
				} else {
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							if(cursor.getString(cursor.getColumnIndex(tableID))==null){
								row.put(tableID, "0000-00-00 00:00:00");
							}else{
								row.put(tableID, cursor.getString(cursor.getColumnIndex(tableID)));
							}
						}	
					}
				}
				rowList.add(row);
				 
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (database != null)
				
				if (database.isOpen()) {
					database.close();

				}
			}
		
			Gson gson = new GsonBuilder().create();

			// Use Gson to serialize the list to JSON
			return gson.toJson(rowList);
		}
		

	

	// Return the id and one column of every row in a table as JSON
	public String composeJSONfromSQLite(String tableName, String tableID,
			String columnName) {
		ArrayList<HashMap<String, String>> rowList;
		// Every row is read with no filter or ordering. For example, ("books", "books_id",
		// "books_sync") produces JSON such as [{"books_id":"1","books_sync":"0"}], and an empty
		// table gives "[]".
		String selectQuery = "SELECT  " + tableID + "," + columnName
				+ " FROM " + tableName;
		rowList = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(tableID,
							cursor.getString(cursor.getColumnIndex(tableID)));
					map.put(columnName,
							cursor.getString(cursor.getColumnIndex(columnName)));
					rowList.add(map);
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			
			if (database.isOpen()) {
				database.close();

			}
		}
		
		Gson gson = new GsonBuilder().create();

		
		return gson.toJson(rowList);
	}

	// Return the distinct values of a column of a table
	public List<String> getDataForSpinner(String tableName, String columnName) {
		 String query="";
			List<String> labels = new ArrayList<String>();
		
		// Only videos apply their visibility clause, so books and audios also offer values taken
		// from out-of-stock rows. A NULL column value adds a null entry to the list.
		if(tableName.equals(TABLE_VIDEOS)){
			query = "SELECT  DISTINCT " + columnName + " FROM " + tableName+" WHERE "+specialVideoWhereClause;
		}else{
			query = "SELECT  DISTINCT " + columnName + " FROM " + tableName;
		}
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery(query, null);
			
			if (cursor.moveToFirst()) {
				do {
				labels.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			
			if (database.isOpen()) {
				database.close();

			}
		}
		return labels;
	}

	/* Create method for getting the index of the each element in a column of a table */
	public int getProductPosition(String tableName, String tableId, int itemId,
			String columnName) {
		int position = 0;
		// A correlated subquery counts the rows with a later updated_on whose columnName is above
		// 0 (the unqualified name resolves to t2). That count is the item's zero-based index in a
		// list sorted by updated_on descending and limited to columnName > 0. For example, with
		// in-stock rows updated at t3 > t2 > t1, the t1 item gets 2, and rows with equal
		// timestamps share an index. A missing item, or one with columnName of 0 or less, returns
		// no row, and the result stays 0.
		String selectQuery = "SELECT " + tableId + ","
				+ "(SELECT COUNT(*) FROM " + tableName
				+ " AS t2 WHERE t2.updated_on > t1.updated_on AND "+ columnName +" >0 ) AS row_Num FROM "+ tableName + " AS t1 WHERE " + tableId + "="
				+ itemId + " AND "+ columnName +" >0 ORDER BY updated_on";

		System.out.println("****************" + selectQuery);
		Log.d("QUERY:", selectQuery);
		
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					position = cursor.getInt(cursor
							.getColumnIndex("row_Num"));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			if (database.isOpen()) {
				database.close();
			}
		}
		System.out.println("****************" + 	position);

		return position;
	}
	

	// Create method for retrieving product id based on content id.
			public int getProductIdFromItemId(String tableName, String idTableName,
					int idValue) {
				
				String idColumn="";
				String contentIdColumn="";
				// Maps a preview or free-read id to its book: idTableName picks the column to
				// match, and tableName "books" picks books_id as the column returned. Only these
				// combinations fill in the column names.
				if(idTableName.equals(TABLE_BOOKS_PREVIEW)){
					contentIdColumn = "books_preview_id";
				}else if(idTableName.equals(TABLE_FREE_READ)){
					contentIdColumn = "freeread_id";
				}
				
				if (tableName.equals("books")) {
					idColumn = "books_id";
				}
				
				int itemId = 0;

				// For example, ("books", "freeread", 7) runs SELECT books_id FROM freeread WHERE
				// freeread_id = 7 and returns that books_id, or 0 if no row matches.
				String selectQuery = "SELECT " + idColumn + " FROM "
						+ idTableName + " WHERE " + contentIdColumn + " = "
						+ idValue;
				Log.d("QUERY:", selectQuery);

				SQLiteDatabase database = null;
				Cursor cursor = null;
				
				try {
					database = this.getWritableDatabase();
					cursor = database.rawQuery(selectQuery, null);

					if (cursor.moveToFirst()) {
						do {
							itemId = cursor.getInt(cursor
									.getColumnIndex(idColumn));
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					if (database != null)
					if (database.isOpen()) {
						database.close();
					}
				}
	
				return itemId;
			}
			
			
			// Create method for retreving Product Title from product id
			public String getProductTitleFromProductId(String tableName, int idValue) {
				
				String idColumn="", bookTitle="";
				
				// Only "books" sets the column names, so ("books", 12) runs SELECT books_title
				// FROM books WHERE books_id = 12. The result is "" when no row matches, and null
				// when the stored title is NULL.
				if (tableName.equals("books")) {
					idColumn = "books_id";
					bookTitle = "books_title";
				}
				String selectQuery = "SELECT " + bookTitle + " FROM "
						+ tableName + " WHERE " + idColumn + " = "
						+ idValue;
				Log.d("QUERY:", selectQuery);	
				
				String bookTitleValue = "";
				SQLiteDatabase database = null;
				Cursor cursor = null;
				
				try {
					database = this.getWritableDatabase();
					cursor = database.rawQuery(selectQuery, null);

					if (cursor.moveToFirst()) {
						do {
							bookTitleValue = cursor.getString(cursor
									.getColumnIndex(bookTitle));
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					if (database != null)
					if (database.isOpen()) {
						database.close();
					}
				}
				
				return bookTitleValue;
			}

	// Create method for check the searching data is exist
		public boolean isDataExist(String tableName, String tableID, int value) {
		boolean isExist;

		String selectQuery = "SELECT " + tableID + " from " + tableName
				+ " WHERE " + tableID + " =" + value;
		System.out.println(selectQuery);

		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		try {
			database = this.getWritableDatabase();
			cursor = database.rawQuery(selectQuery, null);
			// True when at least one row has tableID equal to value. moveToFirst is false on an
			// empty result, which gives false.
			if (cursor != null && cursor.moveToFirst()) {
				isExist = true;
			}else{
				isExist = false;
			}


		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (database != null)
			if (database.isOpen()) {
				database.close();
			}
		}
	
		return isExist;
	}

	// Delete all rows of a table in Sqlite
	public void deleteTableData(String tableName) {
		try {
			SQLiteDatabase database = this.getWritableDatabase();
			// A null whereClause deletes every row but keeps the table and its schema. Any
			// exception is printed and swallowed, so the caller gets no sign of whether the delete
			// happened.
			database.delete(tableName, null, null);
			database.close();
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	/**
	 * Builds the values for a books_preview insert or update. For an "update" action the primary
	 * key column is left out, so only the WHERE clause in updateSyncTable selects the row. Keys
	 * absent from queryValues are stored as NULL, so a partial map clears those columns.
	 */
	private ContentValues accessEachFieldBooksPreview(
			HashMap<String, String> queryValues, String action) {
		ContentValues values = new ContentValues();

		if (action != "update") {
			values.put("books_preview_id", queryValues.get("books_preview_id"));
		}
		values.put("books_id", queryValues.get("books_id"));
		values.put("preview", queryValues.get("preview"));
		values.put("preview_sync", queryValues.get("preview_sync"));
		values.put("created_on", queryValues.get("created_on"));
		values.put("updated_on", queryValues.get("updated_on"));

		return values;
	}

	/**
	 * Copies every books column except books_device_img, which only storeImagePath writes. An
	 * update therefore keeps the stored device image path, and an insert leaves it NULL. Values
	 * arrive as strings, and the INTEGER affinity of columns such as books_stock stores numeric
	 * text as integers.
	 */
	private ContentValues accessEachFieldBooks(
			HashMap<String, String> queryValues, String action) {
		ContentValues values = new ContentValues();

		if (action != "update") {
			values.put("books_id", queryValues.get("books_id"));
		}
		values.put("books_title", queryValues.get("books_title"));
		values.put("books_new", queryValues.get("books_new"));
		values.put("books_special", queryValues.get("books_special"));
		values.put("books_stock", queryValues.get("books_stock"));
		values.put("books_language", queryValues.get("books_language"));
		values.put("books_pubdate", queryValues.get("books_pubdate"));
		values.put("books_author", queryValues.get("books_author"));
		values.put("books_paperprice_usd", queryValues.get("books_paperprice_usd"));
		values.put("books_paperprice_inr", queryValues.get("books_paperprice_inr"));
		values.put("books_ebookprice_usd", queryValues.get("books_ebookprice_usd"));
		values.put("books_ebookprice_inr", queryValues.get("books_ebookprice_inr"));
		values.put("books_synopsis", queryValues.get("books_synopsis"));
		values.put("books_description", queryValues.get("books_description"));
		values.put("books_series", queryValues.get("books_series"));
		values.put("books_isbn", queryValues.get("books_isbn"));
		values.put("books_pages", queryValues.get("books_pages"));
		values.put("books_size", queryValues.get("books_size"));
		values.put("books_themes", queryValues.get("books_themes"));
		values.put("books_keywords", queryValues.get("books_keywords"));
		values.put("books_thumbnail", queryValues.get("books_thumbnail"));
		values.put("books_cover", queryValues.get("books_cover"));
		values.put("books_ecomsite", queryValues.get("books_ecomsite"));
		values.put("books_aminpaper", queryValues.get("books_aminpaper"));
		values.put("books_aminebooks", queryValues.get("books_aminebooks"));
		values.put("books_amuspaper", queryValues.get("books_amuspaper"));
		values.put("books_amusebooks", queryValues.get("books_amusebooks"));
		values.put("books_createspace", queryValues.get("books_createspace"));
		values.put("books_smashwords", queryValues.get("books_smashwords"));
		values.put("books_appleitunes", queryValues.get("books_appleitunes"));
		values.put("books_googleplay", queryValues.get("books_googleplay"));
		values.put("books_barnesnoble", queryValues.get("books_barnesnoble"));
		values.put("books_kobo", queryValues.get("books_kobo"));
		values.put("books_flipkart", queryValues.get("books_flipkart"));
		values.put("books_scribd", queryValues.get("books_scribd"));
		values.put("books_txtr", queryValues.get("books_txtr"));
		values.put("user_id", queryValues.get("user_id"));
		values.put("created_on", queryValues.get("created_on"));
		values.put("updated_on", queryValues.get("updated_on"));
		values.put("books_sync", queryValues.get("books_sync"));

		return values;
	}
	
	
	/**
	 * Same pattern as accessEachFieldBooks: the id is left out for "update", every other column is
	 * overwritten (NULL when absent), and audios_device_img is left to storeImagePath.
	 */
	private ContentValues accessEachFieldAudios(
			HashMap<String, String> queryValues, String action) {
		ContentValues values = new ContentValues();

		if (action != "update") {
			values.put("audios_id", queryValues.get("audios_id"));
			 		}
		values.put("audios_title", queryValues.get("audios_title"));
		values.put("audios_new", queryValues.get("audios_new"));
		values.put("audios_special", queryValues.get("audios_special"));
		values.put("audios_stock", queryValues.get("audios_stock"));
		values.put("audios_language", queryValues.get("audios_language"));
		values.put("audios_pubdate", queryValues.get("audios_pubdate"));
		values.put("audios_artist", queryValues.get("audios_artist"));
		values.put("audios_credits", queryValues.get("audios_credits"));
		values.put("audios_audioprice_usd", queryValues.get("audios_audioprice_usd"));
		values.put("audios_audioprice_inr", queryValues.get("audios_audioprice_inr"));
		values.put("audios_type", queryValues.get("audios_type"));
		values.put("audios_format", queryValues.get("audios_format"));
		values.put("audios_tracks", queryValues.get("audios_tracks"));
		values.put("audios_sample", queryValues.get("audios_sample"));
		values.put("audios_duration", queryValues.get("audios_duration"));
		values.put("audios_description", queryValues.get("audios_description")); 
		values.put("audios_series", queryValues.get("audios_series")); 
		values.put("audios_upc", queryValues.get("audios_upc"));
		values.put("audios_themes", queryValues.get("audios_themes"));
		values.put("audios_keywords", queryValues.get("audios_keywords"));
		values.put("audios_thumbnail", queryValues.get("audios_thumbnail"));
		values.put("audios_cover", queryValues.get("audios_cover"));
		values.put("audios_ecomsite", queryValues.get("audios_ecomsite"));
		values.put("audios_amusaudio", queryValues.get("audios_amusaudio"));
		values.put("audios_aminaudio", queryValues.get("audios_aminaudio"));
		values.put("user_id", queryValues.get("user_id"));
		values.put("created_on", queryValues.get("created_on"));
		values.put("updated_on", queryValues.get("updated_on"));
		values.put("audios_sync", queryValues.get("audios_sync"));

		return values;
	}
	
	
	/**
	 * Same pattern as the audios builder; videos_device_img is never set here, so an update keeps
	 * the stored image path.
	 */
	private ContentValues accessEachFieldVideos(
			HashMap<String, String> queryValues, String action) {
		ContentValues values = new ContentValues();

		if (action != "update") {
			values.put("videos_id", queryValues.get("videos_id"));
			 		}
		values.put("videos_title", queryValues.get("videos_title"));
		values.put("videos_new", queryValues.get("videos_new"));
		values.put("videos_special", queryValues.get("videos_special"));
		values.put("videos_stock", queryValues.get("videos_stock"));
		values.put("videos_language", queryValues.get("videos_language"));
		values.put("videos_pubdate", queryValues.get("videos_pubdate"));
		values.put("videos_artist", queryValues.get("videos_artist"));
		values.put("videos_credits", queryValues.get("videos_credits"));
		values.put("videos_videoprice_usd", queryValues.get("videos_videoprice_usd"));
		values.put("videos_videoprice_inr", queryValues.get("videos_videoprice_inr"));
		values.put("videos_type", queryValues.get("videos_type"));
		values.put("videos_format", queryValues.get("videos_format"));
		values.put("videos_tracks", queryValues.get("videos_tracks"));
		values.put("videos_sample", queryValues.get("videos_sample"));
		values.put("videos_duration", queryValues.get("videos_duration"));
		values.put("videos_description", queryValues.get("videos_description")); 
		values.put("videos_series", queryValues.get("videos_series")); 
		values.put("videos_upc", queryValues.get("videos_upc"));
		values.put("videos_themes", queryValues.get("videos_themes"));
		values.put("videos_keywords", queryValues.get("videos_keywords"));
		values.put("videos_thumbnail", queryValues.get("videos_thumbnail"));
		values.put("videos_cover", queryValues.get("videos_cover"));
		values.put("videos_ecomsite", queryValues.get("videos_ecomsite"));
		values.put("videos_amusvideo", queryValues.get("videos_amusvideo"));
		values.put("videos_aminvideo", queryValues.get("videos_aminvideo"));
		values.put("user_id", queryValues.get("user_id"));
		values.put("created_on", queryValues.get("created_on"));
		values.put("updated_on", queryValues.get("updated_on"));
		values.put("videos_sync", queryValues.get("videos_sync"));

		return values;
	}

	/**
	 * When action is Sqlite.UPDATE, news_id is left out, so only the WHERE argument in
	 * updateSyncTable chooses the row. A missing news_active is stored as NULL.
	 */
	private ContentValues accessEachFieldNews(
			HashMap<String, String> queryValues, String action) {
		ContentValues values = new ContentValues();

		if (action != Sqlite.UPDATE) {
			values.put("news_id", queryValues.get("news_id"));
		}
		values.put("news_news", queryValues.get("news_news"));
		values.put("news_active", queryValues.get("news_active"));
		values.put("updated_on", queryValues.get("updated_on"));
		
		return values;
	}
	
	/**
	 * Same id rule as accessEachFieldNews. Because updateSyncTable has no free-read branch,
	 * free-read rows change only through insertTable or deleteTableData.
	 */
	private ContentValues accessEachFieldFreeRead(
			HashMap<String, String> queryValues, String action) {
		ContentValues values = new ContentValues();

		if (action != Sqlite.UPDATE) {
			values.put("freeread_id", queryValues.get("freeread_id"));
		}
		values.put("books_id", queryValues.get("books_id"));
		values.put("freeread_toc", queryValues.get("freeread_toc"));
		values.put("freeread_chapter", queryValues.get("freeread_chapter"));
		values.put("updated_on", queryValues.get("updated_on"));
		
		return values;
	}
	
	// Get Books Data from sqlite database
	private HashMap<String, String> getFieldFromSQLiteBooksTable(Cursor cursor) {
		// Reads by column position, unlike the other row readers, which look columns up by name.
		// It therefore relies on SELECT * returning columns in CREATE_TABLE_BOOKS order: index 0
		// is books_id, 4 books_stock, 38 updated_on and 40 books_device_img. Adding or reordering
		// a column in the CREATE statement shifts every index below.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("books_id", cursor.getString(0));
		map.put("books_title", cursor.getString(1));
		map.put("books_new", cursor.getString(2));
		map.put("books_special", cursor.getString(3));
		map.put("books_stock", cursor.getString(4));
		map.put("books_language", cursor.getString(5));
		map.put("books_pubdate", cursor.getString(6));
		map.put("books_author", cursor.getString(7));
		map.put("books_paperprice_usd", cursor.getString(8));
		map.put("books_paperprice_inr", cursor.getString(9));
		map.put("books_ebookprice_usd", cursor.getString(10));
		map.put("books_ebookprice_inr", cursor.getString(11));
		map.put("books_synopsis", cursor.getString(12));
		map.put("books_description", cursor.getString(13));
		map.put("books_series", cursor.getString(14));
		map.put("books_isbn", cursor.getString(15));
		map.put("books_pages", cursor.getString(16));
		map.put("books_size", cursor.getString(17));
		map.put("books_themes", cursor.getString(18));
		map.put("books_keywords", cursor.getString(19));
		map.put("books_thumbnail", cursor.getString(20));
		map.put("books_cover", cursor.getString(21));
		map.put("books_ecomsite", cursor.getString(22));
		map.put("books_aminpaper", cursor.getString(23));
		map.put("books_aminebooks", cursor.getString(24));
		map.put("books_amuspaper", cursor.getString(25));
		map.put("books_amusebooks", cursor.getString(26));
		map.put("books_createspace", cursor.getString(27));
		map.put("books_smashwords", cursor.getString(28));
		map.put("books_appleitunes", cursor.getString(29));
		map.put("books_googleplay", cursor.getString(30));
		map.put("books_barnesnoble", cursor.getString(31));
		map.put("books_kobo", cursor.getString(32));
		map.put("books_flipkart", cursor.getString(33));
		map.put("books_scribd", cursor.getString(34));
		map.put("books_txtr", cursor.getString(35));
		map.put("user_id", cursor.getString(36));
		map.put("created_on", cursor.getString(37));
		map.put("updated_on", cursor.getString(38));
		map.put("books_sync", cursor.getString(39));
		map.put("books_device_img", cursor.getString(40));

		return map;
	}

	// Get BooksPreview Data from sqlite database
	private HashMap<String, String> getFieldFromSQLiteBooksPreviewTable(
			Cursor cursor) {
		// Looks each column up by name, so it works with any SELECT that includes these six
		// columns. Reading a column missing from the result makes getColumnIndex return -1, and
		// getString then throws.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("books_preview_id", cursor.getString(cursor.getColumnIndex("books_preview_id")));
		map.put("books_id", cursor.getString(cursor.getColumnIndex("books_id")));
		map.put("preview", cursor.getString(cursor.getColumnIndex("preview")));
		map.put("preview_sync", cursor.getString(cursor.getColumnIndex("preview_sync")));
		map.put("created_on", cursor.getString(cursor.getColumnIndex("created_on")));
		map.put("updated_on", cursor.getString(cursor.getColumnIndex("updated_on")));

		return map;
	}

	// Get Audio Data from sqlite database
	private HashMap<String, String> getFieldFromSQLiteAudiosTable(
			Cursor cursor) {
		// Name-based, so it needs all thirty audios columns in the cursor, as the SELECT * queries
		// in getAllAudios and getSpecifyProduct provide.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("audios_id", cursor.getString(cursor.getColumnIndex("audios_id")));
		map.put("audios_title", cursor.getString(cursor.getColumnIndex("audios_title")));
		map.put("audios_new", cursor.getString(cursor.getColumnIndex("audios_new")));
		map.put("audios_special", cursor.getString(cursor.getColumnIndex("audios_special")));
		map.put("audios_stock", cursor.getString(cursor.getColumnIndex("audios_stock")));
		map.put("audios_language", cursor.getString(cursor.getColumnIndex("audios_language")));
		map.put("audios_pubdate", cursor.getString(cursor.getColumnIndex("audios_pubdate")));
		map.put("audios_artist", cursor.getString(cursor.getColumnIndex("audios_artist")));
		map.put("audios_credits", cursor.getString(cursor.getColumnIndex("audios_credits")));
		map.put("audios_audioprice_usd", cursor.getString(cursor.getColumnIndex("audios_audioprice_usd")));
		map.put("audios_audioprice_inr", cursor.getString(cursor.getColumnIndex("audios_audioprice_inr")));
		map.put("audios_type", cursor.getString(cursor.getColumnIndex("audios_type")));
		map.put("audios_format", cursor.getString(cursor.getColumnIndex("audios_format")));
		map.put("audios_tracks", cursor.getString(cursor.getColumnIndex("audios_tracks")));
		map.put("audios_sample", cursor.getString(cursor.getColumnIndex("audios_sample")));
		map.put("audios_duration", cursor.getString(cursor.getColumnIndex("audios_duration")));
		map.put("audios_description", cursor.getString(cursor.getColumnIndex("audios_description")));
		map.put("audios_series", cursor.getString(cursor.getColumnIndex("audios_series")));
		map.put("audios_upc", cursor.getString(cursor.getColumnIndex("audios_upc")));
		map.put("audios_themes", cursor.getString(cursor.getColumnIndex("audios_themes")));
		map.put("audios_keywords", cursor.getString(cursor.getColumnIndex("audios_keywords")));
		map.put("audios_thumbnail", cursor.getString(cursor.getColumnIndex("audios_thumbnail")));
		map.put("audios_cover", cursor.getString(cursor.getColumnIndex("audios_cover")));
		map.put("audios_ecomsite", cursor.getString(cursor.getColumnIndex("audios_ecomsite")));
		map.put("audios_amusaudio", cursor.getString(cursor.getColumnIndex("audios_amusaudio")));
		map.put("audios_aminaudio", cursor.getString(cursor.getColumnIndex("audios_aminaudio")));
		map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
		map.put("created_on", cursor.getString(cursor.getColumnIndex("created_on")));
		map.put("updated_on", cursor.getString(cursor.getColumnIndex("updated_on")));
		map.put("audios_sync", cursor.getString(cursor.getColumnIndex("audios_sync")));
		map.put("audios_device_img", cursor.getString(cursor.getColumnIndex("audios_device_img")));

		return map;
	}

	// Get Video Data from sqlite database
	private HashMap<String, String> getFieldFromSQLiteVideosTable(Cursor cursor) {
		// Same name-based mapping as the audios reader, with the thirty-one videos columns; column
		// order in the table does not matter here.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("videos_id", cursor.getString(cursor.getColumnIndex("videos_id")));
		map.put("videos_title", cursor.getString(cursor.getColumnIndex("videos_title")));
		map.put("videos_new", cursor.getString(cursor.getColumnIndex("videos_new")));
		map.put("videos_special", cursor.getString(cursor.getColumnIndex("videos_special")));
		map.put("videos_stock", cursor.getString(cursor.getColumnIndex("videos_stock")));
		map.put("videos_language", cursor.getString(cursor.getColumnIndex("videos_language")));
		map.put("videos_pubdate", cursor.getString(cursor.getColumnIndex("videos_pubdate")));
		map.put("videos_artist", cursor.getString(cursor.getColumnIndex("videos_artist")));
		map.put("videos_credits", cursor.getString(cursor.getColumnIndex("videos_credits")));
		map.put("videos_videoprice_usd", cursor.getString(cursor.getColumnIndex("videos_videoprice_usd")));
		map.put("videos_videoprice_inr", cursor.getString(cursor.getColumnIndex("videos_videoprice_inr")));
		map.put("videos_type", cursor.getString(cursor.getColumnIndex("videos_type")));
		map.put("videos_format", cursor.getString(cursor.getColumnIndex("videos_format")));
		map.put("videos_tracks", cursor.getString(cursor.getColumnIndex("videos_tracks")));
		map.put("videos_sample", cursor.getString(cursor.getColumnIndex("videos_sample")));
		map.put("videos_duration", cursor.getString(cursor.getColumnIndex("videos_duration")));
		map.put("videos_description", cursor.getString(cursor.getColumnIndex("videos_description")));
		map.put("videos_series", cursor.getString(cursor.getColumnIndex("videos_series")));
		map.put("videos_upc", cursor.getString(cursor.getColumnIndex("videos_upc")));
		map.put("videos_themes", cursor.getString(cursor.getColumnIndex("videos_themes")));
		map.put("videos_keywords", cursor.getString(cursor.getColumnIndex("videos_keywords")));
		map.put("videos_thumbnail", cursor.getString(cursor.getColumnIndex("videos_thumbnail")));
		map.put("videos_cover", cursor.getString(cursor.getColumnIndex("videos_cover")));
		map.put("videos_ecomsite", cursor.getString(cursor.getColumnIndex("videos_ecomsite")));
		map.put("videos_amusvideo", cursor.getString(cursor.getColumnIndex("videos_amusvideo")));
		map.put("videos_aminvideo", cursor.getString(cursor.getColumnIndex("videos_aminvideo")));
		map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
		map.put("created_on", cursor.getString(cursor.getColumnIndex("created_on")));
		map.put("updated_on", cursor.getString(cursor.getColumnIndex("updated_on")));
		map.put("videos_sync", cursor.getString(cursor.getColumnIndex("videos_sync")));
		map.put("videos_device_img", cursor.getString(cursor.getColumnIndex("videos_device_img")));

		return map;
	}

	// Get News Data from sqlite database
	private HashMap<String, String> getFieldFromSQLiteNewsTable(Cursor cursor) {
		// Used by getAllNews and getSpecifyProduct; news_active comes back as text, which the
		// callers in updateSyncTable parse with Integer.parseInt.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("news_id", cursor.getString(cursor.getColumnIndex("news_id")));
		map.put("news_news", cursor.getString(cursor.getColumnIndex("news_news")));
		map.put("news_active", cursor.getString(cursor.getColumnIndex("news_active")));
		map.put("updated_on", cursor.getString(cursor.getColumnIndex("updated_on")));

		return map;
	}
	
	// Get Free Read Data from sqlite database
		private HashMap<String, String> getFieldFromSQLiteFreeReadTable(Cursor cursor) {
			// Maps the five free-read columns by name. books_id is the link back to books that
			// getProductIdFromItemId also reads.
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("freeread_id", cursor.getString(cursor.getColumnIndex("freeread_id")));
			map.put("books_id", cursor.getString(cursor.getColumnIndex("books_id")));
			map.put("freeread_toc", cursor.getString(cursor.getColumnIndex("freeread_toc")));
			map.put("freeread_chapter", cursor.getString(cursor.getColumnIndex("freeread_chapter")));
			map.put("updated_on", cursor.getString(cursor.getColumnIndex("updated_on")));

			return map;
		}
	
	/**
	 * Read the id and the two image fields of the current cursor row
	 * @param cursor cursor from getImageUrlForDownload
	 * @return HashMap
	 */
	private HashMap<String, String> getImageFieldFromSQLite(Cursor cursor,
			String id,String tableFieldThumbnail, String tableFieldDeviceImg) {
		
		// The keys are the caller-supplied column names, so they match whichever three columns
		// getImageUrlForDownload selected for that table.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put(id, cursor.getString(cursor.getColumnIndex(id)));
		map.put(tableFieldThumbnail, cursor.getString(cursor.getColumnIndex(tableFieldThumbnail)));
		map.put(tableFieldDeviceImg, cursor.getString(cursor.getColumnIndex(tableFieldDeviceImg)));

		return map;
	}
	
}
