/*
 * Robolectric tests that hand a fake Wear MessageEvent straight to a set-up
 * WearMessageListenerService and check its effects. A /purchase message must store the payload
 * bytes as the SKU_PURCHASES string and post a notification under the tag Lightr Wear with id
 * 10001. A message on another path must leave both preferences and notifications untouched.
 */
package us.syrofen.lightr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class WearMessageListenerServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Every fake event carries the same payload, request id and source node, so only the path
     * differs between the tests.
     */
    private void receive(String path) {
        Robolectric.setupService(WearMessageListenerService.class).onMessageReceived(new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return "us.syrofen.lightr.premium".getBytes(); }
            public String getSourceNodeId() { return "phone"; }
        });
    }

    @Test
    public void purchaseMessageStoresSkuAndNotifies() {
        receive("/purchase");
        assertEquals("us.syrofen.lightr.premium", preferences.getString("SKU_PURCHASES", null));
        // Returns null if nothing was posted under this tag and id, so the next line would then
        // throw.
        Notification notification = notifications.getNotification("Lightr Wear", 10001);
        assertEquals("Premium updated", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Thank you for updating to Premium.", notification.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must be the launcher mipmap, compared by resource id.
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
    }

    @Test
    public void messageOnOtherPathIsIgnored() {
        receive("/settings");
        // contains checks that the key is absent, not just that it holds some value.
        assertFalse(preferences.contains("SKU_PURCHASES"));
        // size 0 means no notification was posted under any tag or id.
        assertEquals(0, notifications.size());
    }
}
