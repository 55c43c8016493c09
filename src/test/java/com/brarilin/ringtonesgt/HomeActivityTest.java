/*
 * Exercises HomeActivity's ringtone list, row previews and storage-permission flow on the
 * Robolectric host. startHome installs a media-info provider so every source can be prepared, and
 * a create listener that records each ShadowMediaPlayer in creation order, so lastPlayer returns
 * the player made by the latest tap. Rows come from the database read that idle lets complete
 * before each test.
 */
package com.brarilin.ringtonesgt;

import static com.brarilin.ringtonesgt.Rows.idle;
import static com.brarilin.ringtonesgt.Rows.row;
import static com.brarilin.ringtonesgt.Rows.shows;
import static com.brarilin.ringtonesgt.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHome() {
        // MediaInfo(30000, 0) gives each source a 30000 ms duration and no preparation delay, so
        // prepareAsync completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        activity = controller.get();
        // Runs pending main-looper work so the list data is delivered and bound before any test
        // reads the rows.
        idle();
    }

    private ShadowMediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    @Test
    public void listsTheRingtonesAndOpensTheDetailsOfATappedRow() {
        // The spinner is gone once the rows have arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.myprogrssbar).getVisibility());
        View window = activity.getWindow().getDecorView();
        assertEquals("Desert Wind", text(row(window, 2), R.id.songname));
        assertEquals("Tom Baker", text(row(window, 2), R.id.artistname));

        // a row bound again above the last one bound, as when scrolling up, comes in from above
        RecyclerView list = activity.findViewById(R.id.ringlist);
        // The holder is made and bound by hand, outside layout, so the start offset left by
        // binding position 1 after position 2 can be read exactly: -600f, no tolerance.
        RecyclerView.ViewHolder again = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(again, 1);
        assertEquals(-600f, again.itemView.getTranslationY(), 0f);

        row(window, 1).performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped row's RingModel travels as the Serializable extra sampleObject.
        assertEquals("Night Drive", ((RingModel) details.getSerializableExtra("sampleObject")).getSoungName());
    }

    @Test
    public void previewsOneRowAtATime() {
        View window = activity.getWindow().getDecorView();
        View first = row(window, 0);
        first.findViewById(R.id.playbtn).performClick();
        // The loading spinner shows while the player prepares and hides once idle lets preparation
        // finish; the button then shows pausebtn.
        assertEquals(View.VISIBLE, first.findViewById(R.id.progressBarloading).getVisibility());
        idle();
        assertEquals(View.GONE, first.findViewById(R.id.progressBarloading).getVisibility());
        assertTrue(shows(first, R.id.playbtn, R.drawable.pausebtn));
        assertEquals(State.STARTED, lastPlayer().getState());

        // a tap on the playing row stops it; row 0 can then be played again
        first.findViewById(R.id.playbtn).performClick();
        assertTrue(shows(first, R.id.playbtn, R.drawable.playbtn));
        // Stopping releases the player (State.END), so the next tap makes a new one; that is why
        // firstPlayer is taken only after the replay.
        assertEquals(State.END, lastPlayer().getState());
        first.findViewById(R.id.playbtn).performClick();
        idle();
        assertTrue(shows(first, R.id.playbtn, R.drawable.pausebtn));
        ShadowMediaPlayer firstPlayer = lastPlayer();

        // another row stops the first
        View second = row(window, 1);
        second.findViewById(R.id.playbtn).performClick();
        idle();
        // The earlier player is released, not just paused, and its row's icon reverts to playbtn.
        assertEquals(State.END, firstPlayer.getState());
        assertTrue(shows(first, R.id.playbtn, R.drawable.playbtn));
        assertTrue(shows(second, R.id.playbtn, R.drawable.pausebtn));

        // a source that can't be opened leaves the row usable
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://example.com/ringtones/desert-wind.mp3"), new IOException("unreadable"));
        View third = row(window, 2);
        third.findViewById(R.id.playbtn).performClick();
        assertEquals(View.GONE, third.findViewById(R.id.progressBarloading).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.playbtn).getVisibility());

        // leaving the screen stops the sound
        second.findViewById(R.id.playbtn).performClick();
        idle();
        assertEquals(State.STARTED, lastPlayer().getState());
        // Pausing and stopping the activity must release the player that is playing.
        controller.pause().stop();
        assertEquals(State.END, lastPlayer().getState());
    }

    @Test
    public void asksForStoragePermissionUntilGranted() {
        // Runs the shared permission checks against the activity's own result handler and
        // CheckPermission.
        Rows.asksForStoragePermissionUntilGranted(activity, activity::onRequestPermissionsResult, activity::CheckPermission);
    }
}
