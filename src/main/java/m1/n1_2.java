/*
 * Looks up the Wi-Fi system service through the application context at construction and keeps no
 * reference to it.
 */
package m1;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class n1_2 {

    public n1_2(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
