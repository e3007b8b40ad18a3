/*
 * Keeps screen-state broadcasts flowing to ScreenReceiver while the service exists, and on each
 * start command decides whether to keep the screen lit. onStartCommand reads the "screen_state"
 * extra and the "screen_light_duration" preference. On a screen-on event with a positive duration,
 * turnOnScreen holds a waking full lock for that many seconds, then schedules turnOffScreen to
 * take a proximity screen-off lock. Both paths store their lock in mWakeLock, which
 * releaseWakeLock and onDestroy release.
 */
package us.syrofen.lightr;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import us.syrofen.lightr.helper.PreferenceHelper;
import us.syrofen.lightr.receiver.ScreenReceiver;

public class MainService extends IntentService {
    // Binder given to clients
    private IBinder mBinder = new ServiceBinder();

    private BroadcastReceiver mReceiver;
    private PowerManager.WakeLock mWakeLock;

    public MainService() {
        super("LightrService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("Lightr Wear", "LightrService is starting...");

        // One filter carries both actions so the same receiver sees on and off events; it is
        // unregistered in onDestroy.
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, screenStateFilter);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("Lightr Wear", "LightrService is destroyed...");

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        releaseWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as false, so it is handled as screen-on.
            boolean isScreenOff = intent.getBooleanExtra("screen_state", false);

            // The value is taken as seconds: 5 becomes a 5000 ms lock and delay in turnOnScreen.
            int lightDuration = PreferenceHelper.getInt("screen_light_duration");

            if (isScreenOff) {
                Log.d("Lightr Wear", "Service: SCREEN OFF");

            } else {
                Log.d("Lightr Wear", "Service: SCREEN ON");

                // A duration of zero or less leaves the screen alone.
                if (lightDuration > 0) {
                    turnOnScreen(lightDuration);
                }
            }
        }

        // A sticky restart can deliver a null intent, which the check above skips.
        return START_STICKY;
    }

    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void turnOffScreen() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Lightr Wear");

        if (!mWakeLock.isHeld()) {
            Log.i("Lightr Wear", "Turn Off Screen");
            mWakeLock.acquire();
        }
    }

    private void turnOnScreen(int additionalWakeDuration) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The held lock must be released before mWakeLock is reassigned, or its reference would be
        // lost while still held.
        releaseWakeLock();
        mWakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "Lightr Wear");

        if (!mWakeLock.isHeld()) {
            Log.i("Lightr Wear", "Turn On Screen");
            // The timed acquire releases itself after the given milliseconds.
            mWakeLock.acquire(additionalWakeDuration * 1000);
        }

        // The delay matches the lock timeout, so the proximity lock is taken as the full lock
        // expires. It has no timeout and stays held until releaseWakeLock runs.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                turnOffScreen();
            }
        }, additionalWakeDuration * 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Lets bound clients reach this service instance directly.
     */
    public class ServiceBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }
}
