// Stand-in for com.androidmapsextensions.Marker (its maps need Play services at run time): a marker GoogleMap keeps until removed.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

public class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void remove() {
        map.remove(this);
    }
}
