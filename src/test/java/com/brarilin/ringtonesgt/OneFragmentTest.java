package com.brarilin.ringtonesgt;

import static com.brarilin.ringtonesgt.Rows.idle;
import static com.brarilin.ringtonesgt.Rows.page;
import static com.brarilin.ringtonesgt.Rows.row;
import static com.brarilin.ringtonesgt.Rows.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OneFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @After
    public void defaultDatabase() {
        System.clearProperty("firebase.database.url");
    }

    private OneFragment start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return page(activity, OneFragment.class);
    }

    private static RecyclerView list(OneFragment fragment) {
        return fragment.getView().findViewById(R.id.ringlist);
    }

    private static int spinner(OneFragment fragment) {
        return fragment.getView().findViewById(R.id.myprogrssbar).getVisibility();
    }

    @Test
    public void listsOneRowPerRingtoneAndHidesTheSpinner() throws Exception {
        OneFragment fragment = start();
        assertEquals(3, list(fragment).getAdapter().getItemCount());
        View row = row(fragment.getView(), 2);
        assertEquals("Desert Wind", text(row, R.id.songname));
        assertEquals("Tom Baker", text(row, R.id.artistname));
        assertEquals(View.GONE, spinner(fragment));

        // an empty node gives an empty list, and no spinner either
        File empty = folder.newFile();
        Files.writeString(empty.toPath(), "{\"ringtone\": {}}");
        System.setProperty("firebase.database.url", empty.getPath());
        fragment = start();
        assertEquals(0, list(fragment).getAdapter().getItemCount());
        assertEquals(View.GONE, spinner(fragment));
    }

    @Test
    public void toastsWhenOfflineOrWhenTheReadFails() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OneFragment fragment = start();
        assertEquals("not internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, spinner(fragment));
        assertNull(list(fragment).getAdapter());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        System.setProperty("firebase.database.url", new File(folder.getRoot(), "missing.json").getPath());
        start();
        assertEquals("Opsss.... Something is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForStoragePermissionUntilGranted() {
        OneFragment fragment = start();
        // a denial asks again, unless the user chose not to be asked
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        fragment.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        fragment.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        fragment.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Load", ShadowToast.getTextOfLatestToast());

        // with the permission already granted, songs load and the screen stays
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowToast.reset();
        fragment.CheckPermission();
        assertEquals("Load", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
