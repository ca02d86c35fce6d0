// Stand-in for the maker's copy of XXPermissions (not published), over Android's runtime permissions.
// request() answers at once from the current grants (ContextCompat.checkSelfPermission); it shows no system prompt,
// so a permission not yet granted is answered as denied.
package fz.build.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {
    private final Context context;
    private String[] permissions = {};

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(context, p)) granted.add(p);
        }
        callback.onResult(granted, granted.size() == permissions.length);
    }
}
