/*
 * Shows one ringtone picked on the list screen and lets the user apply it as ringtone,
 * notification or alarm sound, download it, or share its link. The RingModel arrives as the
 * "sampleObject" intent extra, and every action reads its URL and name from that field. On Android
 * 6.0 (API 23) and later, applying a sound needs both the system write-settings access and the
 * storage permission before ApiClient.setRingTone is called with the matching RingtoneManager
 * type; older versions call it directly. After each granted action, and on back press, an
 * interstitial ad is shown if one has finished loading.
 */
package com.brarilin.ringtonesgt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.brarilin.ringtonesgt.app.RealmHelper;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import io.realm.Realm;

public class DetailsActivity extends AppCompatActivity {

    TextView artist, soundname;
    Button Ring, Notify, Alarm, Share, Downlaod;
    /**
     * Replaced in onCreate by the object from the intent, so the activity must be started with a
     * "sampleObject" extra holding a RingModel.
     */
    RingModel ring = new RingModel();
    Realm realm = null;
    RealmHelper helper;
    AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);


        artist = findViewById(R.id.ArtistNametxt);
        soundname = findViewById(R.id.SoundNametxt);
        Ring = findViewById(R.id.ringbtn);
        Notify = findViewById(R.id.notifiybtn);
        Alarm = findViewById(R.id.alarmbtn);
        Share = findViewById(R.id.sharebtn);
        Downlaod = findViewById(R.id.downloadbtn);

        //animations
        Animation slideup = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);
        Animation slidedown = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        Ring.startAnimation(slideup);
        Alarm.startAnimation(slideup);
        Share.startAnimation(slideup);
        Notify.startAnimation(slidedown);
        Downlaod.startAnimation(slidedown);


        //get message from home
        ring = (RingModel) getIntent().getSerializableExtra("sampleObject");
        artist.setText(ring.getArtistName());
        soundname.setText(ring.getSoungName());

        // The banner and the interstitial are each requested once here; showInterstitialAd can
        // only show the interstitial after this load has completed.
        MobileAds.initialize(this, getResources().getString(R.string.app_id_ringtones));

        mAdView = findViewById(R.id.adView5);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //init
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The annotation covers Settings.System.canWrite, an API 23 call that is only reached inside
     * the SDK check below.
     */
    @SuppressLint("NewApi")
    public void SetRingTone(View view) {
        Animation slideup = AnimationUtils.loadAnimation(this, R.anim.mytrasition);
        Ring.startAnimation(slideup);
        //check for permission first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                StartActivityToGetPermission();
            } else {
                // Storage permission is asked through the Permissions library, and the sound is
                // set and the ad shown only from onGranted; this handler defines no action for a
                // denial.
                Permissions.check(this/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE/*permission*/, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        ApiClient.setRingTone(DetailsActivity.this, ring.getSoungUrl(), ring.getSoungName(), RingtoneManager.TYPE_RINGTONE);
                        showInterstitialAd();
                    }
                });
            }
        }

        //check permissins for another sdk version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ApiClient.setRingTone(this, ring.getSoungUrl(), ring.getSoungName(), RingtoneManager.TYPE_RINGTONE);
        }

    }

    /**
     * Same flow as SetRingTone, with TYPE_NOTIFICATION as the sound type.
     */
    public void setNotification(View view) {
        Animation slideup = AnimationUtils.loadAnimation(this, R.anim.mytrasition);
        Notify.startAnimation(slideup);
        //check for permission first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                StartActivityToGetPermission();
            } else {
                Permissions.check(this/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE/*permission*/, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        ApiClient.setRingTone(DetailsActivity.this, ring.getSoungUrl(), ring.getSoungName(), RingtoneManager.TYPE_NOTIFICATION);
                        showInterstitialAd();
                    }
                });
            }
        }
        //check permissins for another sdk version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ApiClient.setRingTone(this, ring.getSoungUrl(), ring.getSoungName(), RingtoneManager.TYPE_NOTIFICATION);
        }


    }

    /**
     * Same flow as SetRingTone, with TYPE_ALARM as the sound type.
     */
    public void setAlarm(View view) {
        Animation slideup = AnimationUtils.loadAnimation(this, R.anim.mytrasition);
        Alarm.startAnimation(slideup);
        //check for permission first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                StartActivityToGetPermission();
            } else {
                Permissions.check(this/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE/*permission*/, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        ApiClient.setRingTone(DetailsActivity.this, ring.getSoungUrl(), ring.getSoungName(), RingtoneManager.TYPE_ALARM);
                        showInterstitialAd();
                    }
                });
            }
        }

        //check permissins for another sdk version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ApiClient.setRingTone(this, ring.getSoungUrl(), ring.getSoungName(), RingtoneManager.TYPE_ALARM);
        }

    }

    public void Share(View view) {

        Animation slideup = AnimationUtils.loadAnimation(this, R.anim.mytrasition);
        Share.startAnimation(slideup);
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            //setup the subject of message
            i.putExtra(Intent.EXTRA_SUBJECT, "Title Of music");
            // Only the download URL is shared, as plain text under a fixed subject, through a
            // chooser.
            i.putExtra(Intent.EXTRA_TEXT, ring.getSoungUrl());
            startActivity(Intent.createChooser(i, "Share link!"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs only the storage permission, not write-settings access, because saveRingTone writes
     * the file without changing any default sound.
     */
    public void DownloadRingTone(View view) {
        Animation slideup = AnimationUtils.loadAnimation(this, R.anim.mytrasition);
        Downlaod.startAnimation(slideup);

        //Let's download
        //check if user accept permisions
        Permissions.check(this/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE/*permission*/, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                ApiClient.saveRingTone(DetailsActivity.this/*context*/, ring.getSoungUrl(), ring.getSoungName());
                showInterstitialAd();
            }
        });

    }

    private void StartActivityToGetPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the write-settings page for this app itself.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first; the ad is shown afterwards only if it is loaded.
        super.onBackPressed();
        showInterstitialAd();
    }

    private void showInterstitialAd(){
        // Without a loaded ad this returns quietly, so no action waits on the ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
