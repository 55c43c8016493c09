/*
 * Plain song record of name, artist and stream URL. The no-argument constructor and setters let
 * Firebase's getValue build it from a snapshot. Serializable lets it travel as an Intent extra to
 * DetailsActivity.
 */
package com.brarilin.ringtonesgt;

import java.io.Serializable;

public class RingModel implements Serializable {
    private String soungName;
    private String artistName;
    private String soungUrl;
    public RingModel(){

    }

    public RingModel(String soungName, String artistName, String soungUrl) {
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
