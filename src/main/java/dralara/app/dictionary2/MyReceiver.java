/*
 * Builds and posts the word-of-the-day notification when the daily alarm set in MainActivity
 * fires. It reads the word and meaning that MainActivity's random-word task saved in the "word"
 * preferences, with an empty string for each missing value, and puts them in the notification
 * text. On Android O and later it first registers a channel named after the app and keyed by the
 * package name; earlier versions use the builder without a channel. Tapping the notification opens
 * MainActivity.
 */
package dralara.app.dictionary2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences("word", Context.MODE_PRIVATE);
        Log.e("CheckWord12", prefs.getString("Word", ""));
        Log.e("CheckMeaing12", prefs.getString("Meaning", ""));
        String word = prefs.getString("Word", "");
        String meaning = prefs.getString("Meaning", "");

        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainIntent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and the
        // existing instance receives the intent instead of a new one being created.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching pending intent is
        // reused with this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        //ANDROID O CODE FOR NOTIFICATION CHANNEL
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channel_id = context.getPackageName();
            CharSequence channel_name = context.getString(R.string.app_name);

            NotificationChannel channel;
            // Creating a channel whose id already exists does not add a second one, so running
            // this on every alarm is allowed.
            channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            // The pattern waits 0ms, then vibrates for 500ms.
            channel.setVibrationPattern(new long[]{0, 500});
            nm.createNotificationChannel(channel);

            //NOTIFICATION BUILDER
            notificationBuilder = new Notification.Builder(context, channel.getId());
        } else {
            notificationBuilder = new Notification.Builder(context);
        }

        notificationBuilder.setSmallIcon(R.drawable.small);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        // The logo is scaled to 100 by 100 pixels without filtering for the large icon.
        Bitmap bigIcon = Bitmap.createScaledBitmap(icon, 100, 100, false);


        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        notificationBuilder.
                setContentTitle("WORD OF THE DAY")
                .setContentText("Word : " + word + "  Meaning : " + meaning)

                .setAutoCancel(true)
                .setLargeIcon(bigIcon)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        // The fixed id 0 makes each day's notification replace the previous one instead of
        // stacking.
        nm.notify(0, notificationBuilder.build());


    }
}
