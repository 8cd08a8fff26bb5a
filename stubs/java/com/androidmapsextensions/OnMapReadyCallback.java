// Stand-in for com.androidmapsextensions.OnMapReadyCallback (its maps need Play services at run time).
package com.androidmapsextensions;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
