// Stand-in for the permissions helper's PermissionHandler (the library is not served here).
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
