/*
 * Stores, lists and removes RingModelRealm entries through the Realm instance passed to the
 * constructor, with soungName serving as the key. save checks for an existing entry before it
 * opens a write transaction. delete does its lookup and removal inside one transaction. retrive
 * copies the query results into a plain ArrayList.
 */
package com.brarilin.ringtonesgt.app;

import android.util.Log;

import com.brarilin.ringtonesgt.RingModelRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class RealmHelper {
    public RealmHelper(Realm realm)
    {
        this.realm = realm;
    }

    /**
     * All three methods share this one instance, so they run on the thread that opened it.
     */
    Realm realm;

    public void save(final RingModelRealm ringModel)
    {
        // Entries are unique by soungName: if one is already stored, the incoming model is
        // skipped and only a log line is written.
        RingModelRealm s = realm.where(RingModelRealm.class).equalTo("soungName", ringModel.getSoungName()).findFirst();
        if(s == null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The managed copy that copyToRealm returns is discarded, and the caller's
                    // object stays unmanaged.
                    realm.copyToRealm(ringModel);
                    Log.i("TAG", "add suscessful " + ringModel.getArtistName());
                }
            });
        }
        else
        {
            Log.i("TAG", "Duplicate");
        }
    }

    public ArrayList<RingModelRealm> retrive()
    {
        ArrayList<RingModelRealm> ringModelArrayList= new ArrayList<>();
        // With no stored entries, the loop adds nothing and an empty list is returned.
        RealmResults<RingModelRealm> result = realm.where(RingModelRealm.class).findAll();
        for(RingModelRealm w : result)
        {
            // The list holds live managed objects that stay tied to this Realm.
            ringModelArrayList.add(w);
        }
        return ringModelArrayList;
    }

    public void delete(RingModelRealm ringModel)
    {
        // Deletion matches on soungName, the key that save deduplicates on; one must exist.
        final String songName = ringModel.getSoungName();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The lookup runs inside the write transaction so that the object it finds is
                // removed in the same write.
                RingModelRealm j = realm.where(RingModelRealm.class).equalTo("soungName", songName).findFirst();
                j.deleteFromRealm();
                Log.i("TAG", "Delete suscessful");
            }
        });
    }
}
