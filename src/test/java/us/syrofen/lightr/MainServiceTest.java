/*
 * Robolectric tests that drive MainService through real screen broadcasts. Each broadcast is
 * delivered, the service start it triggers is captured, and that intent is fed to a created
 * service controller. The tests then check wake-lock state against the stored
 * screen_light_duration while advancing the main looper clock.
 */
package us.syrofen.lightr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private final ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();

    /**
     * Idling the main looper delivers the broadcast before the started service is read. The result
     * is null when nothing started a service.
     */
    private Intent broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void screenOnKeepsScreenLitForSetDuration() {
        // The 2999 ms and 1 ms steps below expect a duration of 3 to mean 3000 ms.
        preferences.edit().putInt("screen_light_duration", 3).commit();
        Intent start = broadcast(Intent.ACTION_SCREEN_ON);
        controller.withIntent(start).startCommand(0, 1);

        var light = ShadowPowerManager.getLatestWakeLock();
        assertTrue(light.isHeld());
        assertEquals("Lightr Wear", shadowOf(light).getTag());
        // Just before the 3 s mark, the first lock must still be the latest one. One more
        // millisecond crosses the mark and a different lock must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertSame(light, ShadowPowerManager.getLatestWakeLock());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        var off = ShadowPowerManager.getLatestWakeLock();
        assertNotSame(light, off);
        // A second start command is expected to release the lock taken at the timeout.
        controller.withIntent(start).startCommand(0, 2);
        assertFalse(off.isHeld());
        controller.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // After destroy, a screen-on broadcast must no longer start the service.
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void screenOffOrUnsetDurationLeavesLightOff() {
        preferences.edit().putInt("screen_light_duration", 3).commit();
        Intent start = broadcast(Intent.ACTION_SCREEN_OFF);
        // A screen-off broadcast must carry screen_state true.
        assertTrue(start.getBooleanExtra("screen_state", false));
        controller.withIntent(start).startCommand(0, 1);

        // With the preferences cleared, the duration reads as 0, so a screen-on start must create
        // no wake lock at all.
        preferences.edit().clear().commit();
        controller.withIntent(broadcast(Intent.ACTION_SCREEN_ON)).startCommand(0, 2);
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }
}
