/*
 * Static helpers for checking whether this app owns the foreground activity and for showing or
 * clearing notifications. The two notification overloads build the same content: a title made from
 * the app name plus a fixed suffix, the launcher icon, the message text, the caller's
 * PendingIntent, auto-cancel and lights-only defaults. They post it under the caller's id.
 * createNotification builds that content with default priority and returns it without posting.
 * Nothing is kept between calls.
 */
package com.dorrira.app.fzjh.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.dorrira.app.fzjh.base.R;

public class LocalUtil {

	public static boolean isLocalActivity(Context context){
		ActivityManager mActivityManager = (ActivityManager)context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the most recent task; get(0) throws if the returned list is
		// empty.
		ComponentName activity = mActivityManager.getRunningTasks(1).get(0).topActivity;
		Log.w("","pkg:" + activity.getPackageName());
		Log.w("","cls:" + activity.getClassName());
		// True only when that activity's package equals the calling context's package.
		return context.getPackageName().equals(activity.getPackageName());
	}
	
	public static void notification(Context context, String message,int noteId,PendingIntent pendingIntent){

		NotificationManager mNotificationManager =
				(NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context);

		String title =context.getString(R.string.app_name) + "通知";
		mBuilder.setContentTitle(title)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentText(message)
		.setContentIntent(pendingIntent)
		.setTicker(title)
		.setWhen(System.currentTimeMillis())
		.setOngoing(false)
		.setAutoCancel(true)
		.setDefaults(Notification.DEFAULT_LIGHTS);
		Notification mNotification = mBuilder.build();
		// Cancelling before notify makes a repeat call with the same id replace the old
		// notification rather than update it in place.
		mNotificationManager.cancel(noteId);
		mNotificationManager.notify(noteId, mNotification);
	}

	
	public static void notification(Context context, String message,int noteId,PendingIntent pendingIntent,int dealyms){

		NotificationManager mNotificationManager =
				(NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context);

		String title =context.getString(R.string.app_name) + "通知";
		// Only the displayed time is shifted by dealyms; for example, 5000 shows a time five
		// seconds ahead, while notify below still posts immediately.
		mBuilder.setContentTitle(title)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentText(message)
		.setContentIntent(pendingIntent)
		.setTicker(title)
		.setWhen(System.currentTimeMillis() + dealyms)
		.setOngoing(false)
		.setAutoCancel(true)
		.setDefaults(Notification.DEFAULT_LIGHTS);
		Notification mNotification = mBuilder.build();
		mNotificationManager.cancel(noteId);
		mNotificationManager.notify(noteId, mNotification);
	}
	
	/**
	 * Returns the built notification for the caller to post; noteId plays no part in building it.
	 */
	public static Notification createNotification(Context context,String message,int noteId,
			PendingIntent pendingIntent){
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context);

		String title =context.getString(R.string.app_name) + "通知";
		mBuilder.setContentTitle(title)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentText(message)
		.setContentIntent(pendingIntent)
		.setTicker(title)
		.setWhen(System.currentTimeMillis())
		.setPriority(Notification.PRIORITY_DEFAULT)
		.setOngoing(false)
		.setAutoCancel(true)
		.setDefaults(Notification.DEFAULT_LIGHTS);
		return mBuilder.build();
	}
	
	/**
	 *  清除所有提示信息
	 */
	public static void clearAllNotification(Context context){
		 NotificationManager notificationManager 
		 		= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 // Removes every notification this app has posted, including those from the methods above.
		 notificationManager.cancelAll();
	}
	
}
