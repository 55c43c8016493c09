/*
 * Loads ringtones from the Firebase node ringtone into a RecyclerView when a network connection is
 * present, hiding a progress bar once data arrives. Each data change refills the songs list and
 * attaches a new HomeAdapter with stable ids, a vertical LinearLayoutManager and a single divider.
 * The database listener is removed in onDestroyView, the adapter's sound is stopped in onStop, and
 * rows are rebound in onResume. A storage permission request path ends in LoadSongs.
 */
package com.brarilin.ringtonesgt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class OneFragment extends Fragment {
    private static final String LOG = "AdLog";

    private RecyclerView recyclerView;
    /**
     * One list for the fragment's life, cleared and refilled on each change and handed to each new
     * adapter.
     */
    private ArrayList<RingModel> songs = new ArrayList<>();
    private HomeAdapter songAdapter;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private DatabaseReference databaseReference;
    private ValueEventListener valueEventListener;
    private ProgressBar progressBar;
    private API api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        recyclerView = view.findViewById(R.id.ringlist);
        progressBar = view.findViewById(R.id.myprogrssbar);
        // Points at the ringtone child of the database root.
        databaseReference= FirebaseDatabase.getInstance().getReference().child("ringtone");
        api = new API(getContext());
        // Without a connection no listener is registered, so valueEventListener stays null and
        // onDestroyView skips removal.
        if (api.isNetworkConnected()) {

            // Fires with the current data once attached and again on every change; the returned
            // listener is kept for removal.
            valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    songs.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        // Firebase maps each child onto RingModel, which needs a no-argument
                        // constructor and matching properties.
                        RingModel ringtone = postSnapshot.getValue(RingModel.class);

                        songs.add(ringtone);
                    }
                    progressBar.setVisibility(View.GONE);
                    // A new adapter on every change, so it reads favorites again and starts with
                    // no row playing.
                    songAdapter=new HomeAdapter(getActivity(),songs);
                    // Must come before setAdapter, since RecyclerView rejects a stable-id change
                    // once the adapter has registered observers.
                    songAdapter.setHasStableIds(true);
                    final LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                            layoutManager.getOrientation());
                    // The check keeps later changes from stacking a second divider.
                    if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(dividerItemDecoration);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(songAdapter);
                    recyclerView.setLayoutManager(layoutManager);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Called when the read fails or is refused.
                    Toast.makeText(getActivity(),"Opsss.... Something is wrong",Toast.LENGTH_SHORT).show();


                }
            });

        }else {
            Toast.makeText(getContext(),"not internet connection",Toast.LENGTH_SHORT).show();
            // Nothing will load, so the spinner is hidden.
            progressBar.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The listener goes with the view, so a later change touches no view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (valueEventListener != null) {
            databaseReference.removeEventListener(valueEventListener);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the fragment's own player, which is separate from the adapter's.
        mediaPlayer.release();
        super.onDestroy();
    }



    @Override
    public void onStop() {
        super.onStop();
        // Null until the first data arrives; otherwise playback stops when the fragment leaves the
        // screen.
        if (songAdapter!=null) {
            songAdapter.StopSound();
        }
    }


    @SuppressLint("NewApi")
    public void CheckPermission() {
        // Before API 23 the permission is granted at install, so songs load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 123 is matched in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                LoadSongs();
            }

        } else {
            LoadSongs();
        }
    }

    private void LoadSongs() {
        Toast.makeText(getActivity(),"Load",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Only the first result is read, as a single permission was requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LoadSongs();
                } else {
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_SHORT).show();
                    // A denial asks once more, unless the user chose not to be asked again.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        CheckPermission();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows on return, using the favorites the adapter has cached.
        if (songAdapter!=null) {
            songAdapter.notifyDataSetChanged();
        }
    }
}
