/*
 * Every helper is static and reads live views only. row needs the RecyclerView to have laid out
 * that position, otherwise findViewHolderForAdapterPosition returns null and reading itemView
 * throws. shows compares drawables by ConstantState, which matches for drawables loaded from one
 * resource.
 */
package com.brarilin.ringtonesgt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers: runs the main thread's pending work, reads the pages and rows a screen shows, and
 * checks a screen's storage-permission request.
 */
class Rows {

    static void idle() {
        // Runs every task queued on the paused main looper, including posted callbacks and
        // broadcast deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of that class, throwing AssertionError when none is
        // attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View row(View list, int position) {
        // Finds the RecyclerView with id ringlist inside the given view, so a page root or a
        // window's decor view both work.
        return ((RecyclerView) list.findViewById(R.id.ringlist)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int textId) {
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    static boolean shows(View row, int imageId, int drawable) {
        ImageView image = row.findViewById(imageId);
        return image.getDrawable().getConstantState().equals(row.getResources().getDrawable(drawable).getConstantState());
    }

    /**
     * Matches onRequestPermissionsResult on both Activity and Fragment, so a method reference to
     * either fits.
     */
    interface PermissionResult {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * HomeActivity and OneFragment ask for the storage permission alike: `result` hands the screen a
     * result, `check` calls its CheckPermission.
     */
    static void asksForStoragePermissionUntilGranted(FragmentActivity activity, PermissionResult result, Runnable check) {
        // a denial asks again, unless the user chose not to be asked
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // With the rationale flag on, a denial must toast and issue a fresh request for
        // READ_EXTERNAL_STORAGE.
        result.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        result.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame proves no new request was issued once the rationale flag is off.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        result.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant must toast Load.
        assertEquals("Load", ShadowToast.getTextOfLatestToast());

        // with the permission already granted, songs load and the screen stays
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Clearing toasts makes sure the Load read next comes from check alone.
        ShadowToast.reset();
        check.run();
        assertEquals("Load", ShadowToast.getTextOfLatestToast());
        // The granted path must keep the screen open.
        assertFalse(activity.isFinishing());
    }
}
