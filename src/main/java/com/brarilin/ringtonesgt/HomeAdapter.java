/*
 * Fills a RecyclerView with RingModel songs, one ring_row per song showing name, artist, a play
 * button with a loading spinner and a heart. Playback streams a song's URL through the mediaPlayer
 * field. Each tap on a play button first stops and releases that player, then either builds a new
 * one for the tapped row or leaves playback stopped when the row was showing pause. The fields
 * lastId, playingId and CurrentHolder remember the row started last, so starting another row can
 * give the old one its play icon back. Hearts are saved and deleted through a RealmHelper over the
 * default Realm, and the cached favorites list is reread after each change so later binds draw the
 * right icon.
 */
package com.brarilin.ringtonesgt;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarilin.ringtonesgt.app.RealmHelper;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    /**
     * Kept as given, not copied, and read by position in onBindViewHolder and getItemCount; the
     * fragment refills this same list.
     */
    ArrayList<RingModel> songs;

    Context context;
     File folder = new File("/sdcard", "folder");
     /**
      * Replaced by a new player on each start and set to null by stopPlaying, so code that reads
      * it must allow for null.
      */
     private MediaPlayer mediaPlayer = new MediaPlayer();
     DownloadManager downloadManager;
     /**
      * Holder of the row started last; when another row starts, its icon is set back to play and
      * its spinner hidden.
      */
     private MyViewHolder CurrentHolder;
     /**
      * Position of the row tapped last, -1 until the first tap; any other value tells the play
      * handler that CurrentHolder has a row to reset.
      */
     private int lastId = -1;
     /**
      * Position of the row preparing or playing, -1 when none; completion, a failed open and a
      * stop all set it back to -1.
      */
     private int playingId = -1;
     /**
      * Position bound last, compared with the next bind to pick the animation direction.
      */
     int previouspostios=0;
     boolean pause=false;

    /**
     * Null until setOnItemClickListener is called; the holder checks before use.
     */
    private OnItemClickListener mListener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    static {
        // Runs once when the class loads and turns on AppCompat's loading of vector drawables from
        // resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Realm realm = null;
    RealmHelper helper;
    /**
     * Saved favorites, read in the constructor and again after each save or delete in the heart
     * listener.
     */
    ArrayList<RingModelRealm> list=new ArrayList<>();


    /**
     * Opens the default Realm on the calling thread, so Realm must already have a default
     * configuration. It also reads the favorites once so the first binds can fill hearts.
     */
    public HomeAdapter(Context context, ArrayList<RingModel> songs) {
        this.songs = songs;
        this.context = context;
        realm = Realm.getDefaultInstance();
        helper = new RealmHelper(realm);
        list = helper.retrive();
    }
    /**
     * Asks RecyclerView to rebind every row, then stops and releases the current player; the
     * fragment calls it from onStop.
     */
    public void StopSound(){
        notifyDataSetChanged();
        stopPlaying();
    }


    /**
     * The int argument is the view type; since getItemViewType returns the position, it is the
     * position of the row that first needed this holder.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ring_row, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


        // Draws the row and sets its listeners. Each listener captures this position and holder,
        // which stay paired because every position has its own view type.
        final RingModel song = songs.get(position);
        holder.songName.setText(song.getSoungName());
        holder.artistName.setText(song.getArtistName());


        // Show the filled heart when this song is already saved as a favorite
        for (int i=0;i<list.size();i++){
            try{
                // Matching is on song name, the Realm primary key.
                if(list.size()!=0&&list.get(i).getSoungName().equals(song.getSoungName())){
                    holder.Favorite.setImageResource(R.drawable.favorite2);
                }
            }catch (Exception e){
                // A favorite with a null name throws here; the error is logged and the loop goes
                // on with the next entry.
                Log.i("TAG","Wrong HOle");
            }
        }

        // A position above the last bound one passes true, as when scrolling down: binding 5 after
        // 4 passes true, binding 3 after 4 passes false.
        if(position>previouspostios){
            AnimationUtil.animate(holder,true);
        }else {
            AnimationUtil.animate(holder,false);
        }
        previouspostios=position;

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases any player first, so a tap on the playing row stops it and a tap on
                // another row cuts the old song off before the new one loads. The field is null
                // from here until a new player is assigned.
                stopPlaying();

                try {


                    // Drawables are compared by constant state because getDrawable returns a new
                    // instance each time. Playback starts only when this row is not showing pause
                    // and is not the row now playing.
                    if(!holder.play.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.pausebtn).getConstantState()) && playingId!=position) {


                            // A row was started before, so CurrentHolder gets its play icon back
                            // and its spinner hidden; the position fields and holder set in this
                            // block are set again just below.
                            if (lastId != -1) {

                                holder.lodding.setVisibility(View.GONE);
                                holder.play.setVisibility(View.VISIBLE);
                                CurrentHolder.play.setImageResource(R.drawable.playbtn);
                                CurrentHolder.lodding.setVisibility(View.GONE);
                                CurrentHolder.play.setVisibility(View.VISIBLE);
                                lastId = position;
                                playingId=position;
                                CurrentHolder = holder;


                            }

                            // The spinner takes the play button's place until onPrepared runs.
                            holder.play.setVisibility(View.INVISIBLE);
                            holder.lodding.setVisibility(View.VISIBLE);
                            CurrentHolder = holder;
                            lastId = position;
                            playingId=position;
                            String url = song.getSoungUrl();
                            // A new player is needed because stopPlaying released and cleared the
                            // old one.
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(url);
                            // prepareAsync returns at once. The listeners set next still arrive in
                            // time, because the player delivers its events on the main thread's
                            // looper, which can't run them until this click handler returns.
                            mediaPlayer.prepareAsync();
                            
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Starts the sound and shows pause; the pause icon is what
                                    // sends the next tap on this row to the stop branch.
                                    mp.start();
                                    holder.lodding.setVisibility(View.GONE);

                                    holder.play.setVisibility(View.VISIBLE);
                                    holder.play.setImageResource(R.drawable.pausebtn);

                                    lastId = position;
                                    playingId=position;
                                    CurrentHolder = holder;
                                    pause=true;

                                }
                            });

                            // Completion, or a failed preparation, gives the row its play button
                            // back, and the next tap plays again. The player is released on the next
                            // stopPlaying.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    holder.play.setImageResource(R.drawable.playbtn);
                                    holder.lodding.setVisibility(View.GONE);
                                    holder.play.setVisibility(View.VISIBLE);
                                    playingId=-1;



                                }
                            });


                    }else {

                        // Stop branch, for a row showing pause or the row in playingId. Example:
                        // row 2 plays, so its icon is pause and playingId is 2. A tap on row 2
                        // releases the player at the top, lands here and shows play with playingId
                        // -1. A tap on row 5 instead passes the test, and CurrentHolder, row 2, is
                        // reset above.
                        holder.play.setImageResource(R.drawable.playbtn);
                        lastId = position;
                        playingId=-1;
                        // The player was already released at the top of the handler, so this call
                        // finds the field null and does nothing.
                        stopPlaying();

                    }
                } catch (IOException e) {
                    // The source can't be opened: the row gets its play button back.
                    e.printStackTrace();
                    holder.lodding.setVisibility(View.GONE);
                    holder.play.setVisibility(View.VISIBLE);
                    playingId=-1;
                }
            }
        });



        // This replaces the click listener set on itemView in the MyViewHolder constructor, so
        // once a row is bound a tap opens DetailsActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent=new Intent(context,DetailsActivity.class);
                    // putExtra accepts the song only because RingModel is Serializable or
                    // Parcelable; the key sampleObject is the same one HomeAdapterRealm uses.
                    intent.putExtra("sampleObject", song);
                    context.startActivity(intent);



            }
        });



       holder.Favorite.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Builds an unmanaged copy of this row's song. Save and delete are keyed on its
               // song name.
               RingModelRealm ringModelRealm=new RingModelRealm(songs.get(position).getSoungName(),songs.get(position).getArtistName(),songs.get(position).getSoungUrl());
                // The icon on screen decides the action: a filled heart deletes the favorite and
                // shows the empty one, while any other icon shows the filled heart and saves.
                if (holder.Favorite.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.favorite2).getConstantState())){
                    helper.delete(ringModelRealm);
                    holder.Favorite.setImageResource(R.drawable.favorite);
                }else{
                    holder.Favorite.setImageResource(R.drawable.favorite2);
                    helper.save(ringModelRealm);
                }
                // Rereads the favorites so the next bind of any row, after a scroll or StopSound,
                // matches the database.
                list = helper.retrive();
            }
        });
    }

    /**
     * Does nothing when the field is already null, so a second call in a row has no effect; after
     * it, a new player must be built before the next start.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Follows the list as it is at call time, since the adapter holds the caller's list.
     */
    @Override
    public int getItemCount() {
        return songs.size();
    }


    /**
     * The fragment turns on stable ids, and these ids are the positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the position it
     * was first built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the views of one ring_row: Favorite is the heart, and lodding is the spinner shown
     * while a song prepares.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView songName, artistName;
        ImageView play,Favorite;
        ProgressBar lodding;
        ConstraintLayout constraintLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.parent);
            songName = itemView.findViewById(R.id.songname);
            artistName = itemView.findViewById(R.id.artistname);
            play = itemView.findViewById(R.id.playbtn);
            Favorite = itemView.findViewById(R.id.imageView9);
            lodding=itemView.findViewById(R.id.progressBarloading);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getAdapterPosition is NO_POSITION while the row is removed or awaiting
                        // layout, and such clicks are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }

    }

}
