package galrito.hotplayer.videoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** SKELETON: to be written. */
public class FloatingVideoView extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
