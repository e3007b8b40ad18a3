/*
 * Listens for Wearable messages; only the "/purchase" path, matched case-insensitively, is
 * handled. Its payload is stored in preferences under "SKU_PURCHASES" and a high-priority
 * notification is posted.
 */
package us.syrofen.lightr;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import us.syrofen.lightr.helper.PreferenceHelper;

public class WearMessageListenerService extends WearableListenerService {
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String messagePath = messageEvent.getPath();
        if (messagePath.equalsIgnoreCase("/purchase")) {
            // The bytes are decoded with the platform default charset.
            String skuResult = new String(messageEvent.getData());

            PreferenceHelper.putString("SKU_PURCHASES", skuResult);

            notifyPremiumUpdated();
        }
    }

    private void notifyPremiumUpdated() {
        Notification.Builder notiBuilder =
                new Notification.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Premium updated")
                        .setContentText("Thank you for updating to Premium.")
                        .setPriority(Notification.PRIORITY_MAX);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed tag and id mean repeated purchase messages replace one notification.
        notificationManager.notify("Lightr Wear", 10001, notiBuilder.build());
    }
}
