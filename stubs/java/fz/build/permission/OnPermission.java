// Stand-in for the maker's copy of XXPermissions (not published): answer of a request.
package fz.build.permission;

import java.util.List;

public interface OnPermission {
    /** granted: 已授予的权限; all: 是否全部授予 */
    void onResult(List<String> granted, boolean all);
}
