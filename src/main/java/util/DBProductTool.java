/*
 * Holds process-wide counts of total and selected items for books, audio and video in static
 * fields that start at zero. Any caller reads back the last value set, and the setters store
 * values as given, with no check against each other or against negatives.
 */
package util;

public class DBProductTool {

	private static int booksTotal = 0;
	private static int booksSelected = 0;
	
	private static int audiosTotal = 0;
	private static int audiosSelected = 0;
	
	private static int videosTotal = 0;
	private static int videosSelected = 0;
	
	public static void setBooksTotal(int total) {
		booksTotal = total;
	}
	public static int getBooksTotal() {
		return booksTotal;
	}
	public static void setBooksSelected(int selected) {
		booksSelected = selected;
	}
	public static int getBooksSelected() {
		return booksSelected;
	}
	
	public static void setAudiosTotal(int total) {
		audiosTotal = total;
	}
	public static int getAudiosTotal() {
		return audiosTotal;
	}
	public static void setAudiosSelected(int selected) {
		audiosSelected = selected;
	}
	public static int getAudiosSelected() {
		return audiosSelected;
	}
	
	public static void setVideosTotal(int total) {
		videosTotal = total;
	}
	public static int getVideosTotal() {
		return videosTotal;
	}
	public static void setVideosSelected(int selected) {
		videosSelected = selected;
	}
	public static int getVideosSelected() {
		return videosSelected;
	}
}
