// Stand-in for Google Maps com.google.android.gms.maps.UiSettings (play-services-maps needs Play services at run time): the settings are
// only kept, nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
