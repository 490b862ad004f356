/*
 * Holds the table and column names used to build SQL for a local database of books, videos,
 * audios, book previews, news items and free-read chapters, plus two string tags for insert and
 * update. Each column name starts with its table's name, except the preview sync column, the
 * free-read book id and updated_on.
 */
package util;

public class Sqlite {

    /**
     * The books, videos and audios tables each use the same seven columns (id, title, cover, sync,
     * stock, device image and thumbnail), differing only in their prefix.
     */
    public static final String TABLE_BOOKS = "books";
    public static final String TABLE_BOOKS_FIELD_ID = "books_id";
    public static final String TABLE_BOOKS_FIELD_TITLE = "books_title";
    public static final String TABLE_BOOKS_FIELD_COVER = "books_cover";
    public static final String TABLE_BOOKS_FIELD_SYNC = "books_sync";
    public static final String TABLE_BOOKS_FIELD_STOCK = "books_stock";
    public static final String TABLE_BOOKS_FIELD_DEVICE_IMG = "books_device_img";
    public static final String TABLE_BOOKS_FIELD_THUMBNAIL = "books_thumbnail";

    public static final String TABLE_VIDEOS = "videos";
    public static final String TABLE_VIDEOS_FIELD_ID = "videos_id";
    public static final String TABLE_VIDEOS_FIELD_TITLE = "videos_title";
    public static final String TABLE_VIDEOS_FIELD_COVER = "videos_cover";
    public static final String TABLE_VIDEOS_FIELD_SYNC = "videos_sync";
    public static final String TABLE_VIDEOS_FIELD_STOCK = "videos_stock";
    public static final String TABLE_VIDEOS_FIELD_DEVICE_IMG = "videos_device_img";
    public static final String TABLE_VIDEOS_FIELD_THUMBNAIL = "videos_thumbnail";

    public static final String TABLE_AUDIOS = "audios";
    public static final String TABLE_AUDIOS_FIELD_ID = "audios_id";
    public static final String TABLE_AUDIOS_FIELD_TITLE = "audios_title";
    public static final String TABLE_AUDIOS_FIELD_COVER = "audios_cover";
    public static final String TABLE_AUDIOS_FIELD_SYNC = "audios_sync";
    public static final String TABLE_AUDIOS_FIELD_STOCK = "audios_stock";
    public static final String TABLE_AUDIOS_FIELD_DEVICE_IMG = "audios_device_img";
    public static final String TABLE_AUDIOS_FIELD_THUMBNAIL = "audios_thumbnail";

    public static final String TABLE_BOOKS_PREVIEW = "books_preview";
    public static final String TABLE_BOOKS_PREVIEW_FIELD_ID = "books_preview_id";
    /**
     * Named preview_sync, without the books_ prefix that the table name would give.
     */
    public static final String TABLE_BOOKS_PREVIEW_FIELD_SYNC = "preview_sync";

    public static final String TABLE_NEWS = "news";
    public static final String TABLE_NEWS_FIELD_ID = "news_id";
    public static final String TABLE_NEWS_FIELD_ACTIVE = "news_active";
    public static final String TABLE_NEWS_FIELD_NEWS = "news_news";

    public static final String TABLE_FREE_READ = "freeread";
    public static final String TABLE_FREE_READ_FIELD_ID = "freeread_id";
    /**
     * Same string as TABLE_BOOKS_FIELD_ID, so a free-read row refers to a book by the books
     * table's own id column name.
     */
    public static final String TABLE_FREE_READ_BOOKS_ID = "books_id";
    public static final String TABLE_FREE_READ_FIELD_TOC = "freeread_toc";
    public static final String TABLE_FREE_READ_FIELD_CHAPTER = "freeread_chapter";

    /**
     * Has no table prefix, so this one name can serve any of the tables above.
     */
    public static final String TABLE_FIELD_UPDATED_ON = "updated_on";

    /**
     * Unlike the names above, these two tags are not final, so any code can reassign them.
     */
    public static String INSERT = "insert";
    public static String UPDATE = "update";

}
