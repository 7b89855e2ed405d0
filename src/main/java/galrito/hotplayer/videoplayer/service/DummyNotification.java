/*
 * Holds foreground state for the player process while a video is on screen and drops it on
 * command. Each start intent is dispatched on its action; a null intent, a missing action or an
 * unknown action does nothing. Every path returns START_NOT_STICKY, so the system does not
 * recreate the service after killing it.
 */
package galrito.hotplayer.videoplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import galrito.hotplayer.videoplayer.R;

/**
 * Keeps a foreground notification while VidPlayer_MainActivity shows a video: started with
 * "action.mainstartforeground" once the video is prepared, dropped with "action.mainstopforeground"
 * when the player closes.
 */
public class DummyNotification extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can deliver a null intent, so both intent and action are checked before any
        // string compare.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        if (intent.getAction().equals("action.mainstartforeground")) {
            Notification.Builder builder;
            // Notification channels exist only from Android O, so older versions build without a
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("102", "Player", NotificationManager.IMPORTANCE_LOW);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
                builder = new Notification.Builder(this, "102");
            } else {
                builder = new Notification.Builder(this);
            }
            // Id 102 is distinct from the popup player's 103, so each service owns its own
            // notification.
            startForeground(102, builder.setSmallIcon(R.drawable.audio_icon)
                    .setContentTitle(getString(R.string.app_name)).setContentText("Playing a video").build());
        } else if (intent.getAction().equals("action.mainstopforeground")) {
            // Passing true removes the notification as well as the foreground state; stopSelf then
            // ends the service.
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only driven through start intents.
        return null;
    }
}
