/*
 * Lists RingModelRealm songs with the same ring_row layout, play handling and row animation as
 * HomeAdapter, but every heart is drawn filled and has no click handler. A tap on a play button
 * stops and releases the mediaPlayer field. It then either streams the tapped row's URL, with a
 * spinner until the player is prepared, or leaves playback stopped when the row showed pause.
 * lastId, playingId and CurrentHolder record the row started last so another start can reset its
 * icon. A row tap opens DetailsActivity with a RingModel copy of the song.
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

public class HomeAdapterRealm extends RecyclerView.Adapter<HomeAdapterRealm.MyViewHolder> {
    /**
     * Held as given and indexed by position in onBindViewHolder and getItemCount.
     */
    ArrayList<RingModelRealm> songs;

    Context context;
     File folder = new File("/sdcard", "folder");
     /**
      * Rebuilt for each start and nulled by stopPlaying.
      */
     private MediaPlayer mediaPlayer = new MediaPlayer();
     DownloadManager downloadManager;
     /**
      * Row started last, whose play icon and spinner are reset when a different row starts.
      */
     private MyViewHolder CurrentHolder;
     /**
      * Last tapped position; -1 before any tap, which skips the reset of CurrentHolder.
      */
     private int lastId = -1;
     /**
      * Row now preparing or playing, or -1.
      */
     private int playingId = -1;
     /**
      * Last bound position, used to pick the animation direction.
      */
     int previouspostios=0;
     boolean pause=false;

    private OnItemClickListener mListener;
    public interface OnItemClickListener {
        void onItemClick(int position);

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    static {
        // Once per class load, lets AppCompat inflate vector drawables from resources across the
        // process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Realm realm = null;
    RealmHelper helper;
    ArrayList<RingModelRealm> list=new ArrayList<>();

    /**
     * Needs Realm already configured, since it opens the default instance on the calling thread
     * and reads the favorites through RealmHelper.
     */
    public HomeAdapterRealm(Context context, ArrayList<RingModelRealm> songs) {
        this.songs = songs;
        this.context = context;
        realm = Realm.getDefaultInstance();
        helper = new RealmHelper(realm);
        list = helper.retrive();
    }
    /**
     * Rebinds every row and then releases the player.
     */
    public void StopSound(){
        notifyDataSetChanged();
        stopPlaying();
    }


    /**
     * The int argument is the view type, which getItemViewType sets to the position.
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


        final RingModelRealm song = songs.get(position);
        holder.songName.setText(song.getSoungName());
        holder.artistName.setText(song.getArtistName());

        // Drawn filled on every bind; no listener on the heart changes it in this adapter.
        holder.Favorite.setImageResource(R.drawable.favorite2);

        // Binding position 7 after 6 passes true, and binding 6 after 7 passes false.
        if(position>previouspostios){
            AnimationUtil.animate(holder,true);
        }else {
            AnimationUtil.animate(holder,false);
        }
        previouspostios=position;

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any player is released before the test below, so from here the field is null
                // until a start assigns a new one.
                stopPlaying();

                try {


                    // Constant states are compared because getDrawable returns a new instance each
                    // time. A start needs a non-pause icon and a row other than the one now
                    // playing.
                    if(!holder.play.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.pausebtn).getConstantState()) && playingId!=position) {


                            // A row started before gets its play icon back and its spinner hidden
                            // before this row starts.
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

                            // The spinner shows until onPrepared.
                            holder.play.setVisibility(View.INVISIBLE);
                            holder.lodding.setVisibility(View.VISIBLE);
                            CurrentHolder = holder;
                            lastId = position;
                            playingId=position;
                            String url = song.getSoungUrl();
                            // A fresh player, since the old one was released above.
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(url);
                            // Returns at once. The prepared and completion listeners set just
                            // after still arrive in time, because events come through the main
                            // thread's looper once this handler returns.
                            mediaPlayer.prepareAsync();
                            
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Playback starts and the pause icon appears; that icon makes
                                    // the next tap on this row stop it.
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

                        // Reached for a row showing pause or already in playingId. With row 3
                        // playing, a tap on row 3 lands here, shows play and clears playingId,
                        // while a tap on row 4 takes the start path and resets row 3.
                        holder.play.setImageResource(R.drawable.playbtn);
                        lastId = position;
                        playingId=-1;
                        // Finds the field already null from the call at the top, so nothing more
                        // happens.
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

        // Replaces the itemView listener from the MyViewHolder constructor, so a bound row opens
        // DetailsActivity on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent=new Intent(context,DetailsActivity.class);
                // DetailsActivity gets a RingModel under sampleObject, the same key and type
                // HomeAdapter sends, built from the name, artist and URL of the Realm object.
                RingModel ringModel=new RingModel(song.getSoungName(),song.getArtistName(),song.getSoungUrl());
                    intent.putExtra("sampleObject", ringModel);
                    context.startActivity(intent);



            }
        });



    }

    /**
     * No effect when the field is null; otherwise stops, releases and clears it, so the next start
     * has to create a player.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a separate view type, so a holder is reused only for the position it
        // was built for, which keeps the holder and position captured by the listeners in step.
        return position;
    }

    /**
     * Looks up the ring_row views once: Favorite is the heart, and lodding is the loading spinner.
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
                        // Clicks on a row that is being removed or laid out give NO_POSITION and
                        // are ignored.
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
