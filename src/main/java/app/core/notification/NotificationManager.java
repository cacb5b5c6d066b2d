/*
 * Wraps the platform notification service to post, replace and remove one notification. The
 * constructor gets the service and, on Android 8.0 and later, registers the channel that every
 * posted notification uses. show builds a notification that opens the given activity when tapped,
 * and cancel removes it.
 */
package app.core.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.AppClass;

/**
 * Posts the charge notification on one channel; tapping it opens the given activity.
 */
public class NotificationManager {

	static final String CHANNEL_ID = "neptune_20_lite_channel_id";
	/**
	 * show and cancel both use this one id, so a second show replaces the first notification
	 * instead of adding another.
	 */
	static final int NOTIFICATION_ID = 1;

	public AppClass app = null;
	public android.app.NotificationManager manager = null;

	public NotificationManager(AppClass app) {
		this.app = app;
		manager = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; on older versions NotificationCompat ignores the
		// builder's channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					app.getString(R.string.channel_name), android.app.NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(app.getString(R.string.channel_description));
			manager.createNotificationChannel(channel);
		}
	}

	public void show(String title, String text, int smallIcon, int largeIcon, Class<? extends Activity> activity) {
		Intent intent = new Intent(app, activity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// If a matching pending intent already exists, FLAG_UPDATE_CURRENT keeps it but replaces
		// its extras with this intent's.
		PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// setAutoCancel removes the notification once the user taps it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
				.setSmallIcon(smallIcon)
				.setLargeIcon(BitmapFactory.decodeResource(app.getResources(), largeIcon))
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public void cancel() {
		manager.cancel(NOTIFICATION_ID);
	}
}
