// Stand-in for XXPermissions (com.hjq.permissions): result callback of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** granted permissions; all = every requested one was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** denied permissions; never = at least one was denied with "don't ask again". */
    void onDenied(List<String> permissions, boolean never);
}
