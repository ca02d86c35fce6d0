// Stand-in for the maker's utility library (not published): version name comparison.
package fz.build.utils;

public class VersionUtils {

    // 1: remote is newer than local, -1: older, 0: same (or no remote)
    public static int compareVersions(String local, String remote) {
        if (remote == null || remote.trim().isEmpty()) return 0;
        String[] a = (local == null ? "" : local).split("\\."), b = remote.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return y > x ? 1 : -1;
        }
        return 0;
    }

    private static long num(String part) {
        String d = part.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }
}
