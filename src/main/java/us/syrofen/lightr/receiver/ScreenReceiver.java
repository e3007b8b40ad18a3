/*
 * Forwards screen broadcasts to MainService as a start command. The screen_state extra is true
 * only for screen-off, and every other action sends false.
 */
package us.syrofen.lightr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import us.syrofen.lightr.MainService;

public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isScreenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());

        context.startService(new Intent(context, MainService.class).putExtra("screen_state", isScreenOff));
    }
}
