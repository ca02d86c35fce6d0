// Stand-in for the maker's utility library (not published): connection state and proxy check.
package fz.build.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;

public class NetworkUtils {

    public static boolean isConnection(Context context) {
        NetworkInfo info = cm(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // a proxy is set for the current network (e.g. a capture proxy on the Wi-Fi)
    public static boolean isWifiProxy(Context context) {
        ProxyInfo p = cm(context).getDefaultProxy();
        return p != null && p.getHost() != null && p.getPort() > 0;
    }

    private static ConnectivityManager cm(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
