// Stand-in for the maker's permission helpers (not published).
package fz.build.permission;

import android.content.Context;

public class PermissionUtils {
    public static boolean isGrantedStoragePermission(Context context) {
        return XXPermissions.isGranted(context, Permission.Group.STORAGE);
    }
}
