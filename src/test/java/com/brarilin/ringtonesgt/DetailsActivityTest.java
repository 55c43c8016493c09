/*
 * Drives DetailsActivity, opened with a RingModel under the "sampleObject" extra, through its
 * buttons on the Robolectric host. Downloads are observed through the shadow DownloadManager:
 * finishDownload sets a request's status, broadcasts ACTION_DOWNLOAD_COMPLETE with that id and
 * runs the main looper so the activity's receiver reacts. "Ringtones Rs" under external storage is
 * where a song counts as already saved, and the nested shadow lets public-folder destinations
 * resolve on the host.
 */
package com.brarilin.ringtonesgt;

import static com.brarilin.ringtonesgt.Rows.idle;
import static com.brarilin.ringtonesgt.Rows.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

/**
 * Applies the nested shadow to every test here, so each DownloadManager.Request gets it in place
 * of the stock ShadowRequest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetailsActivityTest.ShadowLegacyStorageRequest.class)
public class DetailsActivityTest {

    /**
     * A targetSdk-28 device with legacy storage makes the public folder; the host refuses any
     * folder that isn't a standard one.
     */
    @Implements(DownloadManager.Request.class)
    public static class ShadowLegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request behind this shadow, needed to call setDestinationFromBase through
         * reflection.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The folder is created first, then handed to the framework's own destination builder,
            // so the destination is the file URI of base joined with subPath;
            // downloadsTheSongUnlessItIsThere compares it with a file in Ringtones Rs.
            File base = Environment.getExternalStoragePublicDirectory(dirType);
            base.mkdirs();
            ReflectionHelpers.callInstanceMethod(request, "setDestinationFromBase",
                    ClassParameter.from(File.class, base), ClassParameter.from(String.class, subPath));
            // Returns the same Request so the caller's chained builder calls keep working.
            return request;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the activity looks for an already saved song; songFile creates the song's file here.
     */
    private final File ringtones = new File(Environment.getExternalStorageDirectory(), "Ringtones Rs");
    private DetailsActivity activity;

    @Before
    public void openDetails() {
        // The name gives the expected file name Night Drive.mp3, and the URL is what sharing and
        // downloading must carry.
        RingModel song = new RingModel("Night Drive", "Ana Rivera", "https://example.com/ringtones/night-drive.mp3");
        activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app, DetailsActivity.class).putExtra("sampleObject", song)).setup().get();
    }

    private void storagePermission() {
        // Grants only WRITE_EXTERNAL_STORAGE; tests that skip this see the activity ask for it
        // instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void songFile() throws Exception {
        ringtones.mkdirs();
        // createNewFile returns false if the file already exists, so a test may call this once; an
        // empty file is enough for the activity to treat the song as present.
        assertTrue(new File(ringtones, "Night Drive.mp3").createNewFile());
    }

    private DownloadManager downloads() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void finishDownload(long id, int status) {
        // The status must be set before the broadcast because the activity's handling reacts to
        // it; ids count from 0 in enqueue order, so a test's first request is id 0.
        shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    @Test
    public void showsTheSongAndShowsNoInterstitialOnBackWhileNoneIsLoaded() {
        assertEquals("Ana Rivera", text(activity.getWindow().getDecorView(), R.id.ArtistNametxt));
        assertEquals("Night Drive", text(activity.getWindow().getDecorView(), R.id.SoundNametxt));
        assertTrue(activity.findViewById(R.id.adView5) instanceof AdView);

        // The banner is checked by type only; back must then finish and start no other activity,
        // since no interstitial loads on the host.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setsTheSoundAsRingtoneNotificationOrAlarm() throws Exception {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With WRITE_SETTINGS errored, a tap must open the manage-write-settings screen for this
        // package instead of setting anything.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.ringbtn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        // Allowing the op lets later taps reach the storage and download steps.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        // without storage permission it is asked for
        activity.findViewById(R.id.notifiybtn).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Nothing is set as notification sound while storage permission is missing.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));

        // a missing file is downloaded first, then set; each download sets its own type only,
        // one that failed sets nothing, and no receiver is left behind
        storagePermission();
        activity.findViewById(R.id.notifiybtn).performClick();
        activity.findViewById(R.id.ringbtn).performClick();
        // No file exists yet, so each tap enqueues its own download: the notification is id 0, the
        // ringtone id 1.
        assertEquals(2, shadowOf(downloads()).getRequestCount());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        // The failed notification download toasts and sets nothing; the successful ringtone
        // download then sets only the ringtone, so each completion is matched to its own id and
        // type.
        finishDownload(0, DownloadManager.STATUS_FAILED);
        assertEquals("not compleleted", ShadowToast.getTextOfLatestToast());
        finishDownload(1, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("successfully set", ShadowToast.getTextOfLatestToast());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        // Once both ids have completed, no ACTION_DOWNLOAD_COMPLETE receiver may remain
        // registered.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));

        // a file in "Ringtones Rs" is set at once
        songFile();
        activity.findViewById(R.id.alarmbtn).performClick();
        assertEquals("successfully set", ShadowToast.getTextOfLatestToast());
        // The count stays at 2: with the file present the alarm is set without a download, through
        // a MediaStore content URI.
        assertEquals(2, shadowOf(downloads()).getRequestCount());
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM);
        assertTrue(alarm.toString().startsWith("content://media/"));
    }

    @Test
    public void sharesTheSongUrl() {
        activity.findViewById(R.id.sharebtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text ACTION_SEND carrying the song's URL as text, not a file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://example.com/ringtones/night-drive.mp3", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadsTheSongUnlessItIsThere() throws Exception {
        storagePermission();
        activity.findViewById(R.id.downloadbtn).performClick();
        // The first request goes from the song URL to Night Drive.mp3 in Ringtones Rs.
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        assertEquals(Uri.parse("https://example.com/ringtones/night-drive.mp3"), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(new File(ringtones, "Night Drive.mp3")), shadowOf(request).getDestination());
        finishDownload(0, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("Downlaoded Finished", ShadowToast.getTextOfLatestToast());

        // The shadow writes no file on success, so a second tap enqueues request 1 again; its
        // failure toasts.
        activity.findViewById(R.id.downloadbtn).performClick();
        finishDownload(1, DownloadManager.STATUS_FAILED);
        assertEquals("not compleleted", ShadowToast.getTextOfLatestToast());

        songFile();
        activity.findViewById(R.id.downloadbtn).performClick();
        assertEquals("Night Drive already exist", ShadowToast.getTextOfLatestToast());
        // Only the two earlier requests exist, so an existing file stops a new download.
        assertEquals(2, shadowOf(downloads()).getRequestCount());
    }
}
