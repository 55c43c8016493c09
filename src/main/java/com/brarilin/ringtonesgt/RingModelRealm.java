/*
 * Realm-stored copy of a song's name, artist and URL, used for favorites, with the song name as
 * the primary key. Realm needs the public no-argument constructor to create instances. The
 * three-argument constructor builds an unmanaged object, which HomeAdapter passes to RealmHelper
 * to save or delete.
 */
package com.brarilin.ringtonesgt;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RingModelRealm extends RealmObject {
    /**
     * Song name is the primary key, so each song can be a favorite once.
     */
    @PrimaryKey
    private String soungName;
    private String artistName;
    private String soungUrl;
    public RingModelRealm(){

    }

    public RingModelRealm(String soungName, String artistName, String soungUrl) {
        this.soungName = soungName;
        this.artistName = artistName;
        this.soungUrl = soungUrl;
    }

    public String getSoungName() {
        return soungName;
    }

    public void setSoungName(String soungName) {
        this.soungName = soungName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getSoungUrl() {
        return soungUrl;
    }

    public void setSoungUrl(String soungUrl) {
        this.soungUrl = soungUrl;
    }
}
