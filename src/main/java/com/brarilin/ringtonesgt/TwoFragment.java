/*
 * Lists the records that RealmHelper.retrive returns in a vertical RecyclerView, and rebuilds the
 * HomeAdapterRealm each time the page is both resumed and visible to the user. Each of the two
 * visibility callbacks checks the other condition, so the load runs when the later of the two
 * arrives. Sound from the current adapter is stopped before that adapter is replaced and when the
 * fragment stops.
 */
package com.brarilin.ringtonesgt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarilin.ringtonesgt.app.RealmHelper;

import io.realm.Realm;

/**
 * Shows the favourites saved in Realm, read again each time its page is shown.
 */
public class TwoFragment extends Fragment {

    private RecyclerView recyclerView;
    private HomeAdapterRealm songAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        recyclerView = view.findViewById(R.id.ringlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /**
     * Turning to this page reads the favourites again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, while recyclerView is still null. The
        // isResumed check holds the load back until the view exists, and onResume then runs it.
        if (isVisibleToUser && isResumed()) {
            LoadFavorites();
        }
    }

    /**
     * Returning from the details reads the favourites again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            LoadFavorites();
        }
    }

    private void LoadFavorites() {
        if (songAdapter != null) {
            // The old adapter is dropped below, so its sound is stopped here while it can still be
            // reached.
            songAdapter.StopSound();
        }
        // Each load takes a fresh Realm instance.
        songAdapter = new HomeAdapterRealm(getActivity(), new RealmHelper(Realm.getDefaultInstance()).retrive());
        recyclerView.setAdapter(songAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (songAdapter != null) {
            songAdapter.StopSound();
        }
    }
}
