/*
 * Keeps list filter and sort settings for books, audio and video as SQL fragments, column names, a
 * currency label and checkbox flags. Nearly every field is static, so all FilterTool instances
 * share them, and a value set through one instance is seen through every other. The news and
 * free-read clauses are instance fields with no setters and keep their initial values. The where
 * strings grow by appending, so a caller resets them before building a new filter.
 */
package util;

public class FilterTool 
{
	
	/**
	 * Whole clauses including the ORDER BY keyword, so a caller can append them directly after the
	 * where text.
	 */
	private static String booksOrderBy="ORDER BY updated_on DESC";
	private static String audioOrderBy="ORDER BY updated_on DESC";
	private static String videoOrderBy="ORDER BY updated_on DESC";
	private String newsOrderBy="ORDER BY updated_on DESC";
	private String freeReadOrderBy="ORDER BY freeread_id ASC";
	
	/**
	 * Public as well as static, so code can assign these directly and skip the appending setters.
	 */
	public static String booksWhere="";
	public static String audioWhere="";
	public static String videoWhere="";
	
	private static String booksProduct="Paperback";
	
	/**
	 * Names the column the price filter reads; the default is the same USD paperback key that
	 * BuyLink reads for a USD price.
	 */
	private static String booksPriceFrom="books_paperprice_usd";
	private static String audioPriceFrom="audios_audioprice_usd";
	private static String videoPriceFrom="videos_videoprice_usd";
	
	private static String booksCurrency="USDollars";
	private static String audioCurrency="USDollars";
	private static String videoCurrency="USDollars";
	
	private static boolean booksSelectAll=true;
	private static boolean audioSelectAll=true;
	private static boolean videoSelectAll=true;
	
	private static boolean booksNewlyAdded=false;
	private static boolean audioNewlyAdded=false;
	private static boolean videoNewlyAdded=false;
	
	private static boolean booksDirectSearch=false;
	private static boolean audioDirectSearch=false;
	private static boolean videoDirectSearch=false;
	
	/**
	 * Starts as null until the matching setter is called.
	 */
	private static String booksDirectSearchItem;
	private static String audioDirectSearchItem;
	private static String videoDirectSearchItem;
	public static final int ASC=1;
	public static final int DESC=2;
	
	public void setBooksProduct(String product)
	{
		booksProduct=product;
	}
	
	public String getBooksProduct()
	{
		return booksProduct;
	}
	
	public void setBooksOrderBy(String order)
	{
		booksOrderBy=order;
	}
	public String getBooksOrderBy()
	{
		return booksOrderBy;
	}
	/**
	 * Appends instead of replacing: calls with " AND a=1" and then " AND b=2" leave " AND a=1 AND
	 * b=2". No separator is added, so each fragment must carry its own leading space and keyword.
	 */
	public void setBooksWhere(String where)
	{
		booksWhere=booksWhere+where;
	}
	public String getBooksWhere()
	{
		return booksWhere;
	}
	public void setBooksCurrency(String currency)
	{
		booksCurrency=currency;
	}
	public String getBooksCurrency()
	{
		return booksCurrency;
	}
	public void setBooksPriceFrom(String from)
	{
		booksPriceFrom=from;
	}
	public String getBooksPriceFrom()
	{
		return booksPriceFrom;
	}
	public void setBooksSelectAll(boolean checked)
	{
		booksSelectAll=checked;
	}
	public boolean getBooksSelectAll()
	{
		return booksSelectAll;
	}
	public void setBooksNewlyAdded(boolean checked)
	{
		booksNewlyAdded=checked;
	}
	public boolean getBooksNewlyAdded()
	{
		return booksNewlyAdded;
	}
	public void setBooksDirectSearch(boolean checked)
	{
		booksDirectSearch=checked;
	}
	public boolean getBooksDirectSearch()
	{
		return booksDirectSearch;
	}
	public void setBooksDirectSearchItem(String item)
	{
		booksDirectSearchItem=item;
	}
	public String getBooksDirectSearchItem()
	{
		return booksDirectSearchItem;
	}
	/**
	 * Clears only the where text, currency and product type; the order clause, price column and
	 * the select-all, newly-added and direct-search settings keep their values.
	 */
	public void resetBooksVariables()
	{
		booksWhere= "";
		booksCurrency="USDollars";
		booksProduct="Paperback";
	}
	
	public void setAudioOrderBy(String order)
	{
		audioOrderBy=order;
	}
	public String getAudioOrderBy()
	{
		return audioOrderBy;
	}
	/**
	 * Accumulates like setBooksWhere; only resetAudioVariables or a direct assignment empties it.
	 */
	public void setAudioWhere(String where)
	{
		audioWhere=audioWhere+where;
	}
	public String getAudioWhere()
	{
		return audioWhere;
	}
	public void setAudioCurrency(String currency)
	{
		audioCurrency=currency;
	}
	public String getAudioCurrency()
	{
		return audioCurrency;
	}
	public void setAudioPriceFrom(String from)
	{
		audioPriceFrom=from;
	}
	public String getAudioPriceFrom()
	{
		return audioPriceFrom;
	}
	public void setAudioSelectAll(boolean checked)
	{
		audioSelectAll=checked;
	}
	public boolean getAudioSelectAll()
	{
		return audioSelectAll;
	}
	public void setAudioNewlyAdded(boolean checked)
	{
		audioNewlyAdded=checked;
	}
	public boolean getAudioNewlyAdded()
	{
		return audioNewlyAdded;
	}
	public void setAudioDirectSearch(boolean checked)
	{
		audioDirectSearch=checked;
	}
	public boolean getAudioDirectSearch()
	{
		return audioDirectSearch;
	}
	public void setAudioDirectSearchItem(String item)
	{
		audioDirectSearchItem=item;
	}
	public String getAudioDirectSearchItem()
	{
		return audioDirectSearchItem;
	}
	/**
	 * There is no audio product field, so this resets just the where text and the currency.
	 */
	public void resetAudioVariables()
	{
		audioWhere= "";
		audioCurrency="USDollars";
	}
	
	public void setVideoOrderBy(String order)
	{
		videoOrderBy=order;
	}
	public String getVideoOrderBy()
	{
		return videoOrderBy;
	}
	/**
	 * Accumulates like the other where setters.
	 */
	public void setVideoWhere(String where)
	{
		videoWhere=videoWhere+where;
	}
	public String getVideoWhere()
	{
		return videoWhere;
	}
	public void setVideoCurrency(String currency)
	{
		videoCurrency=currency;
	}
	public String getVideoCurrency()
	{
		return videoCurrency;
	}
	public void setVideoPriceFrom(String from)
	{
		videoPriceFrom=from;
	}
	public String getVideoPriceFrom()
	{
		return videoPriceFrom;
	}
	public void setVideoSelectAll(boolean checked)
	{
		videoSelectAll=checked;
	}
	public boolean getVideoSelectAll()
	{
		return videoSelectAll;
	}
	public void setVideoNewlyAdded(boolean checked)
	{
		videoNewlyAdded=checked;
	}
	public boolean getVideoNewlyAdded()
	{
		return videoNewlyAdded;
	}
	public void setVideoDirectSearch(boolean checked)
	{
		videoDirectSearch=checked;
	}
	public boolean getVideoDirectSearch()
	{
		return videoDirectSearch;
	}
	public void setVideoDirectSearchItem(String item)
	{
		videoDirectSearchItem=item;
	}
	public String getVideoDirectSearchItem()
	{
		return videoDirectSearchItem;
	}
	/**
	 * Like the audio reset, this leaves order, price column and the flags unchanged.
	 */
	public void resetVideoVariables()
	{
		videoWhere= "";
		videoCurrency="USDollars";
	}
	//news and free read section
	public String getNewsOrderBy()
	{
		return newsOrderBy;
	}
	public String getFreeReadOrderBy()
	{
		return freeReadOrderBy;
	}
}
