/*
 * Posts and cancels two status-bar notifications, a device-search indicator and a now-playing
 * indicator, each under a fixed id. Both go through showNotification(), which picks a startup
 * activity from the package name, wraps it in an immutable PendingIntent and posts on a
 * low-importance channel on Android O and later. The dismiss methods cancel by the same ids.
 */
package com.zendanor.remoteapp.views;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;

public class NotificationStatusBar
{
    /**
     * Used as notification ids; posting again with the same id replaces the shown notification
     * instead of adding one.
     */
    public static final int DMC_PLAYING = 1;
    public static final int DEVICE_SEARCH_INDICATOR_ID = 2;
    private static final String CHANNEL_ID = "status_bar";

    private Context mContext;

    public NotificationStatusBar(Context context)
    {
        mContext = context;
    }

    public void showDeviceSearchIndicator()
    {
        // The ticker and the body both show the localized search text followed by "...", while the
        // title is the fixed text "Title".
        String message = mContext.getString(R.string.wd_search) + "...";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
        .setSmallIcon(android.R.drawable.ic_popup_sync)
        .setTicker(message);
        
        showNotification(DEVICE_SEARCH_INDICATOR_ID, builder, "Title", message);
    }

    public void showDMCPlayingIndicator(String trackName)
    {
        String packageName = mContext.getPackageName();
        // Packages whose name contains "HiFi" show the HiFi app name as title and ticker; every
        // other package uses the default app name.
        if(packageName.contains("HiFi")) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(getNotifyIconImageId())
                    .setTicker(mContext.getText(R.string.app_name_hifi));
            showNotification(DMC_PLAYING, builder, mContext.getText(R.string.app_name_hifi), trackName);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(getNotifyIconImageId())
                    .setTicker(mContext.getText(R.string.app_name));
            showNotification(DMC_PLAYING, builder, mContext.getText(R.string.app_name), trackName);
        }
    }

    /**
     * Only a "HiFi" package name gets the HiFi icon; all other names, "AVR" included, get the AVR
     * icon.
     */
    private int getNotifyIconImageId() {
        int notify_icon_id = RemoteApp.NOTIFY_ICON_ID_AVR;

        String packageName = mContext.getPackageName();
		if (packageName.contains("AVR")) {
			notify_icon_id = RemoteApp.NOTIFY_ICON_ID_AVR;
		}
		else if(packageName.contains("HiFi")) {
		notify_icon_id = RemoteApp.NOTIFY_ICON_ID_HIFI;
		}
		else {
		notify_icon_id = RemoteApp.NOTIFY_ICON_ID_AVR;
		}

		return notify_icon_id;
	}

    public void dismissDeviceSearchIndicator()
    {
        dismissNotification(DEVICE_SEARCH_INDICATOR_ID);
    }

    public void dismissDMCPlayingIndicator()
    {
        dismissNotification(DMC_PLAYING);
    }

    public void dismissAllNotifications()
    {
        // Cancels both known ids; cancelling one that is not showing has no effect.
        int[] ids = new int[]{ DMC_PLAYING, DEVICE_SEARCH_INDICATOR_ID };

        for (int id : ids)
        {
            dismissNotification(id);
        }
    }

    private void showNotification(int notificationId, NotificationCompat.Builder builder,
    		CharSequence title, CharSequence text)
    {
		final String packageName = mContext.getPackageName();
    	final Intent intent = new Intent(Intent.ACTION_MAIN);
    	
    	// Launch the brand-specific startup activity
        if (packageName.contains("Denon")) {
        	intent.setComponent( new ComponentName( packageName, "com.zendanor.remoteapp.StartupDenon"));
        }
        else if (packageName.contains("Marantz")) {
        	intent.setComponent( new ComponentName( packageName, "com.zendanor.remoteapp.StartupMarantz"));
        }
        else{
        	intent.setComponent( new ComponentName( packageName, "com.zendanor.remoteapp.Startup"));        	
        }
    	// Swapping DEFAULT for LAUNCHER makes the intent match how the launcher starts the app, so
    	// tapping the notification opens the app like its launcher icon.
    	intent.removeCategory(Intent.CATEGORY_DEFAULT);
    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent notificationIntent;
		// FLAG_IMMUTABLE is required for PendingIntents on Android 12 (S) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			notificationIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			notificationIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		}
        builder.setContentTitle(title)
        .setContentText(text)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
		.setContentIntent(notificationIntent)
		.setAutoCancel(true);

        NotificationManager nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only on API 26 and later; creating an existing channel again is
            // allowed and keeps its current settings.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(CHANNEL_ID);
        }
        nm.notify(notificationId, builder.build());
    }

    private void dismissNotification(int notificationId)
    {
        NotificationManager nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only notifications this app posted under the given id.
        nm.cancel(notificationId);
    }
}
