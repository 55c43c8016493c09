/*
 * Tests the launcher's pager, the heart toggle on ringtone rows and the favourites page, with
 * favourites read and written through RealmHelper on the default Realm. launch resolves the
 * manifest's launcher intent, so these tests fail if another activity becomes the launcher, then
 * idles so the list data arrives. page finds a pager fragment by type, and saved lists stored song
 * names in the order retrive returns them.
 */
package com.brarilin.ringtonesgt;

import static com.brarilin.ringtonesgt.Rows.idle;
import static com.brarilin.ringtonesgt.Rows.row;
import static com.brarilin.ringtonesgt.Rows.shows;
import static com.brarilin.ringtonesgt.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarilin.ringtonesgt.app.RealmHelper;
import com.brarilin.ringtonesgt.app.RealmTurotial;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    private void launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest names MainActivity as launcher before starting it.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.viewpager);
        idle();
    }

    private View page(Class<? extends Fragment> type) {
        return Rows.page(activity, type).getView();
    }

    private static List<String> saved() {
        List<String> names = new ArrayList<>();
        // A new RealmHelper on the default instance per call; the tests expect retrive to return
        // favourites in the order they were saved.
        for (RingModelRealm favorite : new RealmHelper(Realm.getDefaultInstance()).retrive()) {
            names.add(favorite.getSoungName());
        }
        return names;
    }

    @Test
    public void startsWithTheRingtonesAndTheFavouritesPages() {
        launch();
        // A fresh run must start with no favourites stored.
        assertTrue(RuntimeEnvironment.getApplication() instanceof RealmTurotial);
        assertTrue(saved().isEmpty());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Ringtones", pager.getAdapter().getPageTitle(0));
        assertEquals("Favorites", pager.getAdapter().getPageTitle(1));
        assertNotNull(page(OneFragment.class));
        assertNotNull(page(TwoFragment.class));
    }

    @Test
    public void heartSavesAndRemovesEachSong() {
        // Saved before launch, so row 0 must bind as a favourite from stored data; favorite2 marks
        // a saved song, favorite an unsaved one.
        new RealmHelper(Realm.getDefaultInstance()).save(new RingModelRealm("Morning Bells", "Ana Rivera", "u"));
        launch();
        View list = page(OneFragment.class);
        assertTrue(shows(row(list, 0), R.id.imageView9, R.drawable.favorite2));
        assertTrue(shows(row(list, 1), R.id.imageView9, R.drawable.favorite));

        // a second song by the same artist is saved too
        row(list, 1).findViewById(R.id.imageView9).performClick();
        assertTrue(shows(row(list, 1), R.id.imageView9, R.drawable.favorite2));
        // Saving appends: the song stored before launch stays first.
        assertEquals(List.of("Morning Bells", "Night Drive"), saved());

        // a removal holds after the rows are bound again, and the song can be saved again
        row(list, 0).findViewById(R.id.imageView9).performClick();
        assertEquals(List.of("Night Drive"), saved());
        // Pausing and resuming rebinds the rows, so the unsaved heart must come from the store,
        // not from leftover view state.
        controller.pause().resume();
        idle();
        assertTrue(shows(row(list, 0), R.id.imageView9, R.drawable.favorite));
        row(list, 0).findViewById(R.id.imageView9).performClick();
        // Saving again appends after Night Drive.
        assertEquals(List.of("Night Drive", "Morning Bells"), saved());
    }

    @Test
    public void favouritesPageShowsPlaysAndOpensTheSavedSongs() {
        // Gives every source a 30000 ms duration so the favourites page's player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        launch();
        row(page(OneFragment.class), 1).findViewById(R.id.imageView9).performClick();
        // Turning to page 1 makes TwoFragment reload its favourites, and idle lets that finish.
        pager.setCurrentItem(1);
        idle();

        View favorites = page(TwoFragment.class);
        View saved = row(favorites, 0);
        assertEquals("Night Drive", text(saved, R.id.songname));
        assertTrue(shows(saved, R.id.imageView9, R.drawable.favorite2));

        saved.findViewById(R.id.playbtn).performClick();
        idle();
        assertTrue(shows(saved, R.id.playbtn, R.drawable.pausebtn));
        saved.findViewById(R.id.playbtn).performClick();
        // A second tap stops playback at once, with no idle needed; a third starts a fresh
        // preview.
        assertTrue(shows(saved, R.id.playbtn, R.drawable.playbtn));
        saved.findViewById(R.id.playbtn).performClick();
        idle();
        assertTrue(shows(saved, R.id.playbtn, R.drawable.pausebtn));

        // A favourite row opens details with a RingModel extra, just as a ringtone row does.
        saved.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Night Drive", ((RingModel) details.getSerializableExtra("sampleObject")).getSoungName());
    }
}
