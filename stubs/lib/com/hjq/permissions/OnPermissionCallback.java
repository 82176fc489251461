// Stand-in for XXPermissions (com.hjq.permissions), which the registry does not serve; works over
// Android's own permission calls.
package com.hjq.permissions;

import java.util.List;

/** Result of XXPermissions.request. */
public interface OnPermissionCallback {

    /** permissions: the granted ones; all: every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: the denied ones; never: the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
