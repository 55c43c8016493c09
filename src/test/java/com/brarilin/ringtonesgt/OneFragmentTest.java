package com.brarilin.ringtonesgt;

import static com.brarilin.ringtonesgt.Rows.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OneFragment) {
                return (OneFragment) fragment;
            }
        }
        throw new AssertionError("no OneFragment");
    }

    private void database(String json) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), json);
        System.setProperty("firebase.database.url", file.getPath());
    }

    private static RecyclerView list(OneFragment fragment) {
        return fragment.getView().findViewById(R.id.ringlist);
    }

    private static int spinner(OneFragment fragment) {
        return fragment.getView().findViewById(R.id.myprogrssbar).getVisibility();
    }

    @Test
    public void readsTheRingtoneNode() throws Exception {
        database("{\"ringtone\": {\"a\": {\"soungName\": \"Rain\", \"artistName\": \"Lee\", \"soungUrl\": \"u\"}},"
                + " \"other\": {\"b\": {\"soungName\": \"Not a ringtone\"}}}");
        OneFragment fragment = start();
        assertEquals(1, list(fragment).getAdapter().getItemCount());
        View row = list(fragment).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rain", ((TextView) row.findViewById(R.id.songname)).getText().toString());
        assertEquals("Lee", ((TextView) row.findViewById(R.id.artistname)).getText().toString());
        assertEquals(View.GONE, spinner(fragment));
    }

    @Test
    public void anEmptyNodeGivesAnEmptyListWithoutSpinner() throws Exception {
        database("{\"ringtone\": {}}");
        OneFragment fragment = start();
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
        fragment.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Load", ShadowToast.getTextOfLatestToast());

        fragment.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
