// Stand-in for the maker's utility library (not published): app version, channel and device data ("" when not readable).
package fz.build.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceCompat {

    public static String getVersionName(Context context) {
        PackageInfo p = packageInfo(context);
        return p == null || p.versionName == null ? "" : p.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo p = packageInfo(context);
        return p == null ? 0 : (int) p.getLongVersionCode();
    }

    // <meta-data android:name="CHANNEL"> of the application
    public static String getChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get("CHANNEL");
            return v == null ? "" : v.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            return nonNull(tm(context).getImei());
        } catch (Exception e) { // no permission to read it
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return nonNull(tm(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperatorName(Context context) {
        return nonNull(tm(context).getSimOperatorName());
    }

    // first IPv4 address that is not loopback
    public static String getIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static class Device {
        public static String getDeviceModel() {
            return Build.MODEL;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static TelephonyManager tm(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
