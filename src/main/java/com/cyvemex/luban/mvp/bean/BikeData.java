/*
 * Represents one bike on the map: its position, images, distance, reverse-geocoded address and the
 * trouble-type ids that decide its status. A static block reads the four type ids and display
 * names from resource arrays, and the bubble icons are created once and shared by every instance.
 * Until setBikeOverlayBitmap runs, the status text and icon resource are unset and the overlay
 * falls back to the online bubble. getDistance and geoAddress compute their text lazily and cache
 * it in fields.
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cyvemex.luban.R;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;

public class BikeData {
    /**
     * Created once when the class loads; setBikeOverlayBitmap hands these shared icons to
     * instances instead of building new ones.
     */
    static BitmapDescriptor mBikeTypeFault = BitmapDescriptorFactory.fromResource(R.mipmap.index_img_bubble_malfun);
    static BitmapDescriptor mBikeTypeOffline = BitmapDescriptorFactory.fromResource(R.mipmap.index_img_bubble_offshelf);
    static BitmapDescriptor mBikeTypeOnline = BitmapDescriptorFactory.fromResource(R.mipmap.index_img_bubble_noorder);
    static BitmapDescriptor mBikeTypePowerOff = BitmapDescriptorFactory.fromResource(R.mipmap.index_img_bubble_lowbattery);
    /**
     * Filled in the static block below from resources, so these are not compile-time constants and
     * their values come from the resource arrays.
     */
    public static final int BIKE_TYPE_FAULT;
    public static String BIKE_TYPE_FAULT_TEXT;
    public static final int BIKE_TYPE_OFFLINE;
    public static String BIKE_TYPE_OFFLINE_TEXT;
    public static final int BIKE_TYPE_ONLINE;
    public static String BIKE_TYPE_ONLINE_TEXT;
    public static final int BIKE_TYPE_POWER_OFF;
    public static String BIKE_TYPE_POWER_OFF_TEXT;

    static {
        // Index order matters: both arrays must list offline, fault, power-off and online in that
        // order and hold at least four entries, or these lookups throw during class
        // initialization.
        String[] typeIds = AppUtils.getStringArray(R.array.bike_type_ids);
        BIKE_TYPE_OFFLINE = TypeUtil.parseInt(typeIds[0]);
        BIKE_TYPE_FAULT = TypeUtil.parseInt(typeIds[1]);
        BIKE_TYPE_POWER_OFF = TypeUtil.parseInt(typeIds[2]);
        BIKE_TYPE_ONLINE = TypeUtil.parseInt(typeIds[3]);
        String[] typeNames = AppUtils.getStringArray(R.array.bike_types);
        BIKE_TYPE_OFFLINE_TEXT = typeNames[0];
        BIKE_TYPE_FAULT_TEXT = typeNames[1];
        BIKE_TYPE_POWER_OFF_TEXT = typeNames[2];
        BIKE_TYPE_ONLINE_TEXT = typeNames[3];
    }
    private String bikeId;
    /**
     * Starts empty so that the first getDistance call computes it. Once set, the text is reused
     * even if the user's location changes.
     */
    private String distance = "";
    private String imageDesc;
    private String imageUrl;
    private String latitude;
    private String longitude;
    private int mAddress;
    private String mBikeStatus;
    private int mBikeStatusRes;
    private BitmapDescriptor mBitmapDescriptor;
    /**
     * Null until geoAddress runs. After that it holds the loading text, a failure text, the
     * no-address fallback or the resolved address.
     */
    private String mGeoAddress;
    private String thumbImageUrl;
    /**
     * Holds ids matching the BIKE_TYPE_* values, and a bike can carry several at once.
     */
    private List<Integer> troubleType;

    /**
     * True if any id in types is also in troubleType. An empty list, or no troubleType, gives false.
     */
    public boolean contains(ArrayList<Integer> types) {
        if (!AppUtils.isListEmpty(types) && this.troubleType != null) {
            for (Integer type : types) {
                if (this.troubleType.contains(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The callback may run twice: once right away so the view can show the loading text, and again
     * when the geocoder answers.
     */
    public void geoAddress(Runnable runnable) {
        // Only an empty address, or one starting with the failure text, starts a lookup. A
        // resolved address, the no-address fallback or a pending loading text just runs the
        // callback.
        if (TextUtils.isEmpty(this.mGeoAddress) || this.mGeoAddress.startsWith(AppUtils.getString(R.string.loading_fail))) {
            // Setting the loading text before the lookup also makes repeat calls skip starting a
            // second lookup while one is still pending.
            this.mGeoAddress = AppUtils.getString(R.string.loading);
            runnable.run();
            GeoCoder geoCoder = AppUtils.getGeoCoder();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // Only a reverse lookup is requested, so a forward result is recorded as a
                    // failure. Its text starts with the failure prefix, so the next geoAddress
                    // call retries.
                    BikeData.this.mGeoAddress = AppUtils.getString(R.string.loading_fail) + ": " + geoCodeResult.error;
                    runnable.run();
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // A null result or any error code stores the no-address text. That text lacks
                    // the failure prefix, so it is never looked up again.
                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        Logger.d("can not geo address");
                        BikeData.this.mGeoAddress = AppUtils.getString(R.string.no_this_address);
                    } else {
                        BikeData.this.mGeoAddress = reverseGeoCodeResult.getAddress();
                    }
                    runnable.run();
                }
            });
            // The latitude and longitude strings are parsed with TypeUtil.parseFloat to build the
            // lookup position.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(TypeUtil.parseFloat(this.latitude), TypeUtil.parseFloat(this.longitude))));
            return;
        }
        runnable.run();
    }

    public String getBikeId() {
        return this.bikeId;
    }

    public BitmapDescriptor getBikeOverlayBitmap() {
        // Before setBikeOverlayBitmap has run, the bike is drawn with the online bubble.
        return this.mBitmapDescriptor != null ? this.mBitmapDescriptor : mBikeTypeOnline;
    }

    public String getBikeStatus() {
        return this.mBikeStatus;
    }

    public int getBikeStatusRes() {
        return this.mBikeStatusRes;
    }

    public String getDistance() {
        // A failed computation leaves distance empty, so the next call tries again.
        if (TextUtils.isEmpty(this.distance)) {
            LatLng lastLatLng = BaseApplication.getInstance().getLastLatLng();
            try {
                // The result is treated as kilometres, since it is multiplied by 1000 below to get
                // metres.
                double km = AppUtils.getDistance(lastLatLng, new LatLng(Double.parseDouble(this.latitude), Double.parseDouble(this.longitude)));
                // The configured limit is compared in metres, and a bike past it shows a generic
                // far label instead of a number. Example: with a limit of "500", a bike 0.8 km
                // away is 800 m, which is beyond the limit.
                if ((km * 1000.0d) > Double.parseDouble(ConfigUtils.getInstance().getBikeShowLimit())) {
                    this.distance = AppUtils.getString(R.string.little_far);
                } else if (km < 1.0d) {
                    this.distance = AppUtils.decimalFormat(km * 1000.0d, "###") + "m";
                } else {
                    this.distance = AppUtils.decimalFormat(km, "###.000") + "km";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.distance;
    }

    public String getGeoAddress() {
        return this.mGeoAddress;
    }

    public String getId() {
        // Returns the same value as getBikeId.
        return this.bikeId;
    }

    public String getImageDesc() {
        return this.imageDesc;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getThumbImageUrl() {
        return this.thumbImageUrl;
    }

    public boolean isFault() {
        // Tests membership of the raw id, and a null troubleType means the bike has no status.
        return this.troubleType != null && this.troubleType.contains(BIKE_TYPE_FAULT);
    }

    public boolean isOffLine() {
        return this.troubleType != null && this.troubleType.contains(BIKE_TYPE_OFFLINE);
    }

    public boolean isOnLine() {
        return this.troubleType != null && this.troubleType.contains(BIKE_TYPE_ONLINE);
    }

    public boolean isPowerOff() {
        return this.troubleType != null && this.troubleType.contains(BIKE_TYPE_POWER_OFF);
    }

    /**
     * The priority is offline, then fault, then power-off. A status applies only if the bike has
     * it and it is in types. Example: a bike that is faulty and powered off, with only power-off
     * enabled, shows the power-off bubble. Anything else falls back to the online look.
     */
    public void setBikeOverlayBitmap(ArrayList<Integer> types) {
        // types must not be null, because each branch calls contains on it directly.
        if (isOffLine() && types.contains(BIKE_TYPE_OFFLINE)) {
            this.mBitmapDescriptor = mBikeTypeOffline;
            this.mBikeStatus = BIKE_TYPE_OFFLINE_TEXT;
            // The status text and menu icon are set together with the bubble, so all three
            // describe the same branch.
            this.mBikeStatusRes = R.mipmap.index_icon_menue_off;
        } else if (isFault() && types.contains(BIKE_TYPE_FAULT)) {
            this.mBitmapDescriptor = mBikeTypeFault;
            this.mBikeStatus = BIKE_TYPE_FAULT_TEXT;
            this.mBikeStatusRes = R.mipmap.index_icon_menue_malfun;
        } else if (!isPowerOff() || !types.contains(BIKE_TYPE_POWER_OFF)) {
            this.mBitmapDescriptor = mBikeTypeOnline;
            this.mBikeStatus = BIKE_TYPE_ONLINE_TEXT;
            this.mBikeStatusRes = R.mipmap.index_icon_menue_off_copy;
        } else {
            this.mBitmapDescriptor = mBikeTypePowerOff;
            this.mBikeStatus = BIKE_TYPE_POWER_OFF_TEXT;
            this.mBikeStatusRes = R.mipmap.index_icon_menue_battery;
        }
    }
}
