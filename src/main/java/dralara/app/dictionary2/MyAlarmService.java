/*
 * Declares a started service whose onBind returns null, so clients cannot bind to it, and whose
 * onStart only defers to Service.
 */
package dralara.app.dictionary2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.Random;

public class MyAlarmService extends Service {
    Random random= new Random();
    boolean check = false;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
