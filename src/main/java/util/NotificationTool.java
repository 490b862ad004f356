/*
 * Collects up to ten notification strings and a database-updated flag in static fields shared
 * process-wide. Additions past ten are dropped. getNotification returns the whole array, so only
 * the first getNotificationLength entries are current. clearNotification zeroes the count without
 * erasing the stored strings.
 */
package util;

import android.util.Log;

public class NotificationTool{

	private static String notification[]=new String[30];
	private static int notificationLength=0;
	private static boolean databaseUpdated=false;
	public static void addNotification(String item)
	{
		if(notificationLength<10)
		{
			notification[notificationLength++]=item;
		}
	}
	public static String[] getNotification()
	{
		return notification;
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
	public static void clearNotification()
	{
		notificationLength=0;
		databaseUpdated=false;
	}
	public static int getNotificationLength()
	{
		return notificationLength;
	}
}
