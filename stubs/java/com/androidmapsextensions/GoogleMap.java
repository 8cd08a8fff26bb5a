// Stand-in for com.androidmapsextensions.GoogleMap (its maps need Play services at run time): keeps the markers, camera, clustering settings and
// listeners. Nothing is drawn, so the map is loaded at once and no marker can be tapped.
package com.androidmapsextensions;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private ClusteringSettings clusteringSettings;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setClustering(ClusteringSettings clusteringSettings) {
        this.clusteringSettings = clusteringSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    void remove(Marker marker) {
        markers.remove(marker);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Fixed at 21 here, while the real map reports a maximum that depends on the map type and the
     * area shown.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, Resources.getSystem().getDisplayMetrics());
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition target = update.cameraPosition;
        cameraPosition = new CameraPosition(target.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, target.zoom)));
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /** No animation is shown, so this is a move. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
