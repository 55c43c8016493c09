/*
 * Lists the ringtones stored under the "ringtone" node of a Firebase Realtime Database and opens
 * DetailsActivity for the one tapped. A value listener attached in onCreate rebuilds the list and
 * the RecyclerView adapter each time the data changes, and onDestroy detaches it. Filling the list
 * does not depend on the storage permission flow, which only ends in LoadSongs showing a toast.
 */
package com.brarilin.ringtonesgt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity implements HomeAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private HomeAdapter songAdapter;
    private ArrayList<RingModel> songs;
    private DatabaseReference databaseReference;
    private ValueEventListener valueEventListener;
    private MediaPlayer mediaPlayer;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        recyclerView = findViewById(R.id.ringlist);
        songs = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        progressBar = findViewById(R.id.myprogrssbar);

        //loading music from firebase database

        // Read from the database
        databaseReference = FirebaseDatabase.getInstance().getReference().child("ringtone");
        // The returned listener is kept so onDestroy can remove it; until then, every change under
        // the node runs onDataChange again on this activity.
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first makes each callback a full replacement of the list, so entries
                // removed from the database disappear instead of piling up.
                songs.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    //convert each entry into a RingModel object
                    RingModel ring = postSnapshot.getValue(RingModel.class);
                    //add the ringtone to the list
                    songs.add(ring);

                }
                progressBar.setVisibility(View.GONE);
                //create the adapter
                songAdapter = new HomeAdapter(HomeActivity.this, songs);
                LinearLayoutManager manager = new LinearLayoutManager(HomeActivity.this);
                // The divider is added only on the first data change; without this count check,
                // every later update would stack another divider.
                if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation()));
                recyclerView.setAdapter(songAdapter);
                recyclerView.setLayoutManager(manager);
                songAdapter.setOnItemClickListener(HomeActivity.this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                //display message
                Toast.makeText(HomeActivity.this, "Opsss.... Something is wrong", Toast.LENGTH_SHORT).show();

            }
        });

    }

    public void CheckPermission() {

        //check permission first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request code 123 is the one onRequestPermissionsResult matches to handle the
                // answer.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                LoadSongs();
            }

        } else {
            LoadSongs();
        }

    }

    private void LoadSongs() {
        Toast.makeText(this, "Load", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 123:
                //if permission granter
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //load song method
                    LoadSongs();

                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
                    // ask again unless the user chose not to be asked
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
    public void onItemClick(int position) {
        //open the details of the selected ringtone
        Intent i = new Intent(this, DetailsActivity.class);
        // The key must match the one DetailsActivity reads in onCreate; the RingModel travels as a
        // Serializable extra.
        i.putExtra("sampleObject", songs.get(position));
        startActivity(i);
        songAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // The adapter is null until the first data change arrives, so stopping before then skips
        // StopSound.
        if (songAdapter != null) {
            songAdapter.StopSound();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaching the Firebase listener here stops updates from reaching a destroyed activity;
        // the player made in onCreate is released at the same time.
        databaseReference.removeEventListener(valueEventListener);
        mediaPlayer.release();
        super.onDestroy();
    }
}
