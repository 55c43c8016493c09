// Stand-in for the permissions helper (not served here): onGranted runs when the permission is
// granted; otherwise the system is asked for it from the activity, and nothing else runs.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permissions {
    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 1);
        }
    }
}
