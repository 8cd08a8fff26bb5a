// Stand-in for Google Maps com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps needs Play services at run time):
// names the drawable of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor(resource 0x" + Integer.toHexString(resourceId) + ")";
    }
}
