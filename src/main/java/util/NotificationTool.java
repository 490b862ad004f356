package util;

import android.util.Log;

/**
 * Holds at most 10 notifications, even though the array has 30 slots.
 */
public class NotificationTool{

	private static String notiication[]=new String[30];
	private static int notiicationLength=0;
	private static boolean databaseUpdated=false;
	public static void addNotification(String item)
	{
		if(notiicationLength<10)
		{
			notiication[notiicationLength++]=item;
		}
	}
	/**
	 * Returns the stored array itself at its full length. Callers should read only the first
	 * getNotificationLength() entries.
	 */
	public static String[] getNotification()
	{
		return notiication;
	}
	public static void setDatabaseUpdated(boolean data)
	{
		databaseUpdated=data;
		Log.d("NotiTooldbUpdated:", ""+databaseUpdated);
	}
	public static boolean getDatabaseUpdated()
	{
		return databaseUpdated;
	}
	/**
	 * Resets the count and the update flag only. Old strings stay in the array until new ones
	 * overwrite them.
	 */
	public static void clearNotification()
	{
		notiicationLength=0;
		databaseUpdated=false;
	}
	public static int getNotificationLength()
	{
		return notiicationLength;
	}
}
