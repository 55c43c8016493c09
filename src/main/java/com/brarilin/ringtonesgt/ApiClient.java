/*
 * Downloads ringtone audio through the system DownloadManager into a "Ringtones Rs" folder on
 * external storage and registers it with MediaStore as the default sound of a given type. Each
 * public entry point first checks whether name.mp3 already exists there. saveRingTone only
 * downloads. setRingTone either applies the existing file at once, or downloads it and applies it
 * when the completion broadcast arrives. In both cases a receiver is registered before the request
 * is enqueued and is matched against the returned id, and getDownloadStatus decides success.
 * setSound rebuilds the path from the name, so callers pass names without the extension.
 */
package com.brarilin.ringtonesgt;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class ApiClient {

    /**
     * Shows a toast and returns without downloading when the target file already exists; a name of
     * "Bell" is checked as external storage/Ringtones Rs/Bell.mp3. Nothing is set as a ringtone
     * here: the completion receiver only reports success or failure.
     */
    public static void saveRingTone(final Context context, final String DownloadUrl, final String SoundName) {

        String RingName = SoundName + ".mp3";
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/Ringtones Rs/" + RingName);
        if (direct.isFile()) {
            Toast.makeText(context, SoundName + " already exist", Toast.LENGTH_SHORT).show();
        } else {
            //let's create a broadcast reciever to get emssge when downlaoding finished or not
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // the id of this download, set once it is enqueued
            final long[] ownReference = new long[1];
            // The receiver is registered before enqueue so that a fast completion cannot be
            // missed. The id it compares against is read from the one-element array, which lets
            // this anonymous class see a value assigned after it is created.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {

                    final long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Completion broadcasts for other downloads are ignored and leave the receiver
                    // registered. It unregisters itself only on the broadcast for its own id,
                    // whether that download succeeded or failed.
                    if (downloadId == ownReference[0]) {
                        context.unregisterReceiver(this);
                        // Any status other than successful, including the 1000 returned when the
                        // id is no longer known, is reported as not completed.
                        if (getDownloadStatus(context, downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                            Toast.makeText(context, "Downlaoded Finished", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "not compleleted", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, filter);

            Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
            DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            Uri Download_Uri = Uri.parse(DownloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setDestinationInExternalPublicDir("/Ringtones Rs", SoundName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setTitle(SoundName).setDescription("Downloading").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(direct))
                    //Set whether this download may occur when the device is roaming.
                    .setAllowedOverRoaming(true);

            // enqueue this request
            ownReference[0] = downloadmanager.enqueue(request);
            String x = Environment.getExternalStorageDirectory() + "/Ringtones Rs/" + "style-6.mp3";
            Log.i("mylooog", x);

        }
    }


    /**
     * TYpe is passed unchanged to RingtoneManager.setActualDefaultRingtoneUri, so it must be one
     * of its TYPE_ constants such as TYPE_RINGTONE.
     */
    public static void setRingTone(Context context, String SoundUrl, String RingName, int TYpe) {
        //check if exist in folder //
        String SoundName = RingName + ".mp3";
        String path = Environment.getExternalStorageDirectory() + "/Ringtones Rs/" + SoundName;
        File file = new File(path);
        // Reuses a file already in the folder instead of downloading again. RingName "Bell" looks
        // for Bell.mp3, the same path that DownlaodAndSetRingTones writes and setSound reads.
        if (file.isFile()) {
            //it means that file exist so we can set from internal storage
            setSound(context, RingName, TYpe);
        } else {
            //it means that file not donwlaoding and then we will set sound
            DownlaodAndSetRingTones(context, SoundUrl, RingName, TYpe);
        }

    }

    //download and set song as ringtone / Notification Sound / Alarm
    private static void DownlaodAndSetRingTones(final Context context, final String DownloadUrl, final String Songname, final int TYpe) {

        final String RingName = Songname + ".mp3";
        final String path = Environment.getExternalStorageDirectory() + "/Ringtones Rs/" + RingName;
        final File file = new File(path);

        //let's create a broadcast reciever to get emssge when downlaoding finished or not
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // the id of this download, set once it is enqueued
        final long[] ownReference = new long[1];
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == ownReference[0]) {
                    // Unregisters on the context the receiver was registered with, the outer one
                    // captured from the method, rather than the context1 handed to onReceive.
                    context.unregisterReceiver(this);
                    // On failure it returns without touching MediaStore, so no default sound
                    // changes. Only a successful status goes on to setSound, which receives the
                    // name without its extension.
                    if (getDownloadStatus(context1, id) != DownloadManager.STATUS_SUCCESSFUL) {
                        Toast.makeText(context1, "not compleleted", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(context1, "finished", Toast.LENGTH_SHORT).show();
                    //now file exist in folder
                    //next step is to set as ringtone // Notification // Alarm
                    setSound(context1, Songname, TYpe);
                }
            }
        }, filter);
        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
        DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(DownloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setDestinationInExternalPublicDir("/Ringtones Rs", RingName);            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setTitle(Songname).setDescription("Downloading").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(file))
                //Set whether this download may occur when the device is roaming.
                .setAllowedOverRoaming(true);
        // enqueue this request
        ownReference[0] = downloadmanager.enqueue(request);
    }

    //set sound for the ringtone
    private static void setSound(Context mcontext, String title, int TYpe) {

        // Rebuilds the path from the title, so the file must already be in the folder. Its length
        // is read here and stored as the size; File.length gives 0 for a missing file.
        String RingName = title + ".mp3";

        File k = new File(Environment.getExternalStorageDirectory() + "/Ringtones Rs/" + RingName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        //Insert it into the database
        Log.i("TAG", "the absolute path of the file is :" + k.getAbsolutePath());
        // Picks the MediaStore audio table, internal or external, that matches the path. The
        // delete then removes any row already recorded for this path, so the insert below leaves a
        // single entry for it.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        mcontext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
        // Only the insert and the default-sound change are guarded. A failure in either is shown
        // as a toast with the exception message and is not rethrown, while an exception from the
        // delete above is not caught here.
        try {
            Uri newuri = mcontext.getContentResolver().insert(uri, values);
            System.out.println("uri==" + uri);
            Log.i("TAG", "the ringtone uri is :" + newuri);
            RingtoneManager.setActualDefaultRingtoneUri(
                    mcontext.getApplicationContext(), TYpe
                    , newuri);
            Toast.makeText(mcontext, "successfully set", Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            Toast.makeText(mcontext, "catch exception" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //returns the status of the given download, or 1000 if it is not found
    private static int getDownloadStatus(Context context, long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        DownloadManager mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = mManager.query(query);
        // The finally block closes the cursor on both returns.
        try {
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            return 1000;
        } finally {
            c.close();
        }
    }


}
