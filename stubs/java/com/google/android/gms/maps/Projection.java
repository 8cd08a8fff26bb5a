// Stand-in for Google Maps com.google.android.gms.maps.Projection (play-services-maps needs Play services at run time): the region a
// camera shows on a screen-sized map in Web Mercator (256 dp span the world at zoom 0).
package com.google.android.gms.maps;

import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    public Projection(CameraPosition camera, DisplayMetrics screen) {
        double degreesPerDp = 360 / (256 * Math.pow(2, camera.zoom));
        double halfWidth = screen.widthPixels / screen.density / 2 * degreesPerDp;
        double halfHeight = screen.heightPixels / screen.density / 2 * degreesPerDp;
        double y = Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2)));
        double west = halfWidth >= 180 ? -180 : camera.target.longitude - halfWidth;
        double east = halfWidth >= 180 ? Math.nextDown(180.0) : camera.target.longitude + halfWidth;
        visibleRegion = new VisibleRegion(new LatLngBounds(new LatLng(latitude(y - halfHeight), west),
                new LatLng(latitude(y + halfHeight), east)));
    }

    private static double latitude(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(mercatorY))) - Math.PI / 2);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
