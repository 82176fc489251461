// Stand-in for XXPermissions (com.hjq.permissions), which the registry does not serve; works over
// Android's own permission calls.
package com.hjq.permissions;

/** Permission names. */
public final class Permission {

    private Permission() {
    }

    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    public static final String CAMERA = "android.permission.CAMERA";
}
