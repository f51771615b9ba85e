// Stands in for com.baidu.mapapi.map.BaiduMap of the Baidu map SDK (v4 API). It keeps what the app
// puts on the map (overlays, the info window, the my-location layer and data, the map status) and,
// like the SDK, tells the status listener on the main thread when the status is set or animated.
// The SDK renders all of it; nothing is drawn here. The getters marked below are not in the SDK:
// they let a host read what would be on screen. Taps need the renderer, so a host delivers them by
// calling the registered listener itself.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    // A new map opens on Beijing at level 12.
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, new Point());

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Says how the renderer draws the location mark; nothing is drawn here. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** The move is not drawn, so an animation ends at once, like a set. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public Projection getProjection() {
        return new Projection(status);
    }

    /** Not in the SDK: the overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Not in the SDK: the info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /**
     * Parts the update leaves out keep their current value. The target is shown at the view's
     * centre. The listener hears start, change and finish once the caller has returned.
     */
    private void apply(MapStatusUpdate update) {
        MapStatus next = update.status;
        status = new MapStatus(next.target != null ? next.target : status.target,
                Float.isNaN(next.zoom) ? status.zoom : next.zoom,
                new Point(view.getWidth() / 2, view.getHeight() / 2));
        final MapStatus moved = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted call runs, so the one set when the looper
                // gets to it is told, not the one set at the time of the update.
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(moved);
                    statusListener.onMapStatusChange(moved);
                    statusListener.onMapStatusChangeFinish(moved);
                }
            }
        });
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * The SDK's BaiduMap has setOnPolylineClickListener; there is no such setter here, so the map
     * holds no listener of this type.
     */
    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}
