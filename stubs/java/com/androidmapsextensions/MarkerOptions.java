// Stand-in for com.androidmapsextensions.MarkerOptions (its maps need Play services at run time).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {
    LatLng position;
    String title;
    /**
     * Kept, but no Marker method here gives it back, whereas the library's Marker has getSnippet.
     */
    String snippet;
    BitmapDescriptor icon;
    int clusterGroup;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions clusterGroup(int clusterGroup) {
        this.clusterGroup = clusterGroup;
        return this;
    }
}
