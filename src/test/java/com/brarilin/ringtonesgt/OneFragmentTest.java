/*
 * Tests the ringtone page inside MainActivity: its rows, spinner and toasts for empty, offline and
 * failing reads, and its storage-permission flow. The system property firebase.database.url points
 * the database read at a JSON file when set; defaultDatabase clears it after each test so later
 * tests read the default data, and TemporaryFolder supplies files removed after each test.
 */
package com.brarilin.ringtonesgt;

import static com.brarilin.ringtonesgt.Rows.idle;
import static com.brarilin.ringtonesgt.Rows.page;
import static com.brarilin.ringtonesgt.Rows.row;
import static com.brarilin.ringtonesgt.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
        // Each call builds a new MainActivity, so a test can restart the screen after changing
        // connectivity or the database property.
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
        // The default data holds three ringtones; row 2 is the last.
        assertEquals(3, list(fragment).getAdapter().getItemCount());
        View row = row(fragment.getView(), 2);
        assertEquals("Desert Wind", text(row, R.id.songname));
        assertEquals("Tom Baker", text(row, R.id.artistname));
        assertEquals(View.GONE, spinner(fragment));

        // an empty node gives an empty list, and no spinner either
        File empty = folder.newFile();
        // A ringtone node with no children must give an adapter with zero rows rather than no
        // adapter.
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
        // With no active network the fragment toasts, sets no adapter, and still hides the
        // spinner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OneFragment fragment = start();
        assertEquals("not internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, spinner(fragment));
        assertNull(list(fragment).getAdapter());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A path to a file that does not exist makes the read fail, which must toast the error
        // message.
        System.setProperty("firebase.database.url", new File(folder.getRoot(), "missing.json").getPath());
        start();
        assertEquals("Opsss.... Something is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForStoragePermissionUntilGranted() {
        OneFragment fragment = start();
        Rows.asksForStoragePermissionUntilGranted(activity, fragment::onRequestPermissionsResult, fragment::CheckPermission);
    }
}
