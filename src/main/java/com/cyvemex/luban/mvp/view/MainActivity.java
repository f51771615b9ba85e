/*
 * Shows a Baidu map of nearby bikes and acts as the view for a NearbyBikesPresenter created with
 * this activity. Location fixes from the application's shared client arrive in LocationReceiver,
 * which draws the user's dot and, on the first fix, centers the map and requests a bike load.
 * Finished map moves request a new load once the center has moved at least 100 from the last load
 * point. The BikeListView methods here (showBikes, showTypePicker, showRefreshing, loginAgain and
 * others) turn the presenter's results into markers, panels and screens. onCreate must bind views
 * before initMap, and the lifecycle methods pair the map, sensor and location start and stop
 * calls.
 */
package com.cyvemex.luban.mvp.view;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cyvemex.luban.R;
import com.cyvemex.luban.adapter.BikeTypeAdapter;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.base.BaseTitleActivity;
import com.cyvemex.luban.mvp.bean.BikeData;
import com.cyvemex.luban.mvp.bean.BikeTypeData;
import com.cyvemex.luban.mvp.presenter2.NearbyBikesPresenter;
import com.cyvemex.luban.service.LocationService;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.utils.MainDialogHelper;
import com.cyvemex.luban.utils.MyOrientationListener;
import com.cyvemex.luban.utils.SharedPreferenceUtils;
import com.cyvemex.luban.utils.StatisticUtils;
import com.cyvemex.luban.utils.ToastUtils;
import com.cyvemex.luban.utils.TypeUtil;
import com.cyvemex.luban.utils.message.Message;
import com.cyvemex.luban.views.BaseDialog;
import com.cyvemex.luban.views.LogoutDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * APP主页
 */
public class MainActivity extends BaseTitleActivity
        implements View.OnClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BikeListView {
    /**
     * Static, so one value is shared by all instances; when it equals 100, the first location fix
     * still centers the map but returns before any bike load.
     */
    public static int sState = -1;
    /**
     * Brings the refresh button back; hideRefreshRunnable schedules this 5000 ms after it hides
     * the button.
     */
    Runnable showRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mRefreshRelativeLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Ends a refresh cycle. Example: showRefreshing at t=0 hides the button at 1.5 s, and it shows
     * again at 6.5 s; removing any pending show first keeps only one scheduled.
     */
    Runnable hideRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mRotateImageView.clearAnimation();
            mRefreshRelativeLayout.setVisibility(View.GONE);
            getHandler().removeCallbacks(showRefreshRunnable);
            getHandler().postDelayed(showRefreshRunnable, 5000);
        }
    };
    /**
     * These two arrays are read in parallel, so entry i of the ids pairs with entry i of the
     * names. If the names array is shorter, showTypePicker throws.
     */
    final String[] bikeTypeIds = AppUtils.getStringArray(R.array.bike_type_ids);
    final String[] bikeTypeNames = AppUtils.getStringArray(R.array.bike_types);
    /**
     * Filled once by showTypePicker from the two arrays; checkedPositions index into this list.
     */
    final List<BikeTypeData> bikeTypes = new ArrayList<>();
    BikeTypeAdapter bikeTypeAdapter;
    //选择车辆类型gridView
    @BindView(R.id.my_gridView)
    GridView myGridView;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.ll_checkType)
    LinearLayout mLLchecktype;
    //定位当前位置控件
    @BindView(R.id.location_imageView)
    ImageView mLocationImageView;
    //刷新控件
    @BindView(R.id.rotate_imageView)
    ImageView mRotateImageView;
    @BindView(R.id.refresh_relativeLayout)
    RelativeLayout mRefreshRelativeLayout;
    //中间二维码打开Textview
    @BindView(R.id.scan_open_textView)
    TextView mScanCodeTextView;
    //百度地图MapView
    @BindView(R.id.baiDu_mapView)
    MapView mMapView;
    private LocationClient locationClient;
    private LocationReceiver locationReceiver;
    private LatLng myLatLng;
    private BaiduMap baiduMap;
    private MyOrientationListener orientationListener;
    /**
     * Cleared on the first fix, so the map is centered on the user only once per instance.
     */
    private boolean firstLocate = true;
    /**
     * Center of the last bike load, compared in onMapStatusChangeFinish; moveToCurrentLocation
     * zeroes the pair to force a reload after the move.
     */
    private double lastLongitude = 0;
    private double lastLatitude = 0;
    /**
     * Zoom used to center on the first fix; each finished map move overwrites it.
     */
    private float zoomLevel = 16;
    private MapStatusUpdate mapStatusUpdate;
    /**
     * Last fix, reused by the orientation listener to redraw the dot with a new heading.
     */
    private MyLocationData myLocationData;
    private Marker selectedMarker;
    // 自定义弹出框类
    private View infoView;
    private TextView statusText;
    private TextView idText;
    private TextView addressText;
    private InfoWindow infoWindow;
    private BaseDialog dialog;
    // 定义一个获取中心点的经纬度
    private LatLng centerLatLng;
    private Point centerPoint;
    /**
     * Makes the reposition in onWindowFocusChanged run once; without it each focus gain would
     * shift the icon again.
     */
    private boolean layoutAdjusted = false;
    // 附近单车集合
    private ArrayList<BikeData> bikeList;
    /**
     * Written in onResume and onPause and read through isInForeground; volatile makes the latest
     * write visible to a reading thread.
     */
    private volatile boolean resumed;
    // 旋转动画
    private Animation rotateAnimation;
    private long lastBackTime;
    private MainDialogHelper dialogHelper;

    /**
     * infoView and its three TextViews are inflated once and reused. The window is shown right
     * away with whatever addressText holds, then rebuilt and shown again when geoAddress runs its
     * callback, because fromView captures the view as it is at that moment. yOffset is a negative
     * 40 dp, e.g. -120 px at density 3.0.
     */
    private void showBikeInfoWindow(BikeData bike, LatLng position) {
        int yOffset = - (int) (40 * getResources().getDisplayMetrics().density);
        if (infoView == null) {
            infoView = LayoutInflater.from(this).inflate(R.layout.map_infowindow_view, null);
            statusText = (TextView) infoView.findViewById(R.id.tv_status);
            idText = (TextView) infoView.findViewById(R.id.tv_id);
            addressText = (TextView) infoView.findViewById(R.id.tv_address);
        }
        statusText.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable(bike.getBikeStatusRes()),
                null, null, null);
        statusText.setText(bike.getBikeStatus());
        idText.setText(AppUtils.getString(R.string.bike_id_is) + bike.getBikeId());
        bike.geoAddress(new Runnable() {
            @Override
            public void run() {
                addressText.setText(bike.getGeoAddress());
                infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), position, yOffset, null);
                baiduMap.showInfoWindow(infoWindow);
            }
        });
        // 将infoView 转换成 Bitmap 对象 构造一个infoWindow对象
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), position, yOffset, null);

        baiduMap.showInfoWindow(infoWindow);
    }

    private void initOrientationListener() {
        // Each heading change rebuilds the dot from the last fix with the new direction; until the
        // first fix myLocationData is null and nothing is drawn. onStart and onStop start and stop
        // the listener.
        orientationListener = new MyOrientationListener(this);
        orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float direction) {
                if (myLocationData != null && baiduMap != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocationData.accuracy)
                            .direction(orientationListener.getCurDirection())
                            .latitude(myLocationData.latitude)
                            .longitude(myLocationData.longitude).build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
        orientationListener.init();
    }

    @Override
    public void showRefreshing() {
        // The rotation is loaded once and reused by later calls.
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            LinearInterpolator lin = new LinearInterpolator();//旋转的速度
            rotateAnimation.setInterpolator(lin);
        }
        mRotateImageView.clearAnimation();
        mRotateImageView.startAnimation(rotateAnimation);
        mRefreshRelativeLayout.setVisibility(View.VISIBLE);
        // Removing a pending hide first restarts the 1500 ms window, so repeated calls keep the
        // spinner until 1500 ms after the last one.
        getHandler().removeCallbacks(hideRefreshRunnable);
        getHandler().postDelayed(hideRefreshRunnable, 1500);
    }

    /**
     * Opens LoginActivity for a result with requestCode. loginAgain passes 400, logout 200.
     */
    @Override
    public void openLoginForResult(int requestCode) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Marker i gets zIndex i, and onMarkerClick uses that zIndex as an index into bikeList. The
     * markers and bikeList must therefore always be replaced together.
     */
    @Override
    public void showBikes(ArrayList<BikeData> bikeDatas) {
        // Clearing every overlay before bikeList is replaced keeps marker zIndex and list index in
        // step.
        baiduMap.clear();
        bikeList = bikeDatas;
        int size = bikeDatas.size();
        for (int i = 0; i < size; i++) {
            BikeData bike = bikeDatas.get(i);
            MarkerOptions markerOption = new MarkerOptions()
                    .position(new LatLng(TypeUtil.parseDouble(bike.getLatitude()),
                            TypeUtil.parseDouble(bike.getLongitude())))
                    .icon(bike.getBikeOverlayBitmap()).zIndex(i);
            baiduMap.addOverlay(markerOption);
        }
    }

    /**
     * The type list and adapter are built only on the first call. Each value in checkedPositions is a
     * position in bikeTypes, not a type id, so it must lie in 0..length-1. The checks are reset to
     * exactly these positions, so edits left by a cancel do not show.
     */
    @Override
    public void showTypePicker(Integer[] checkedPositions) {
        mLLchecktype.setVisibility(View.VISIBLE);
        if (AppUtils.isListEmpty(bikeTypes)) {
            for (int i = 0; i < bikeTypeIds.length; i++) {
                bikeTypes.add(new BikeTypeData(TypeUtil.parseInt(bikeTypeIds[i]), bikeTypeNames[i]));
            }
            bikeTypeAdapter = new BikeTypeAdapter(this, bikeTypes);
            myGridView.setAdapter(bikeTypeAdapter);
        }
        // Clears all checks first so only the given positions end up checked.
        for (BikeTypeData bikeType : bikeTypes) {
            bikeType.setCheck(false);
        }
        for (int i = 0; i < checkedPositions.length; i++) {
            bikeTypes.get(checkedPositions[i]).setCheck(true);
        }
        bikeTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGpsTip() {
        dialogHelper.showGPSDialog();
    }

    @Override
    public boolean isInForeground() {
        return resumed;
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    public void stopLocationService() {
        stopService(new Intent(this, LocationService.class));
    }

    @Override
    public void logout() {
        ((NearbyBikesPresenter) getPresenter()).logout();
    }

    protected NearbyBikesPresenter newPresenter() {
        return new NearbyBikesPresenter(this);
    }

    public void initMap() {

        // Called from onCreate after ButterKnife.bind, since mMapView must already be bound.
        baiduMap = mMapView.getMap();
        baiduMap.setOnMarkerClickListener(this);

        // NORMAL mode with direction shown and the default icon; the last two arguments are the
        // accuracy circle fill and stroke colors.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, null, 0x3315C193, 0xFF15C193));

        baiduMap.setOnMapClickListener(this);

        // 隐藏百度的LOGO
        mMapView.removeViewAt(1);
        // Children shift down after each removal, so this call removes the child that was at index
        // 3 before the first removal.
        mMapView.removeViewAt(2);
        // 缩放地图按钮 true显示  false隐藏
        mMapView.showZoomControls(false);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(this);

        // 自动从application 处获取定位信息
        // 注册监听函数
        locationClient = BaseApplication.getInstance().mLocationClient;
        // Fixes from the shared application client reach the map through LocationReceiver, until
        // onDestroy unregisters it.
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        // LocationService keeps running until stopLocationService stops it.
        startService(new Intent(this, LocationService.class));

        getTitleView().getIvMidTitle().setImageResource(R.mipmap.index_pic_luban);
        // The left title button opens LogoutDialog; the right one asks the presenter to open the
        // type picker.
        setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoutDialog(MainActivity.this).show();
            }
        });
        getTitleView().setLeftIcon(R.mipmap.index_btn_topbar_logout);
        getTitleView().setRightIcon(R.mipmap.index_btn_topbar_menue);
        getTitleView().setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NearbyBikesPresenter) getPresenter()).openTypePicker();
            }
        });
        initOrientationListener();
    }

    public void moveToCurrentLocation() {
        // Zeroing the last load point makes the next onMapStatusChangeFinish reload, unless the
        // new center lies within 100 of (0,0). Zoom is reset to 16, not to zoomLevel.
        lastLatitude = 0;
        lastLongitude = 0;
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(myLatLng).zoom(16.0f);
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    public void clearUserToken() {
        // Overwrites the saved token; loginAgain calls this before opening login.
        SharedPreferenceUtils.put(this, AppConstant.USER_TOKEN, "");
    }

    public void exitOnDoubleBack() {
        // lastBackTime starts at 0, so the first press always shows the tip. Example: presses at
        // 10.0 s and 11.5 s are 1500 ms apart, which is within 2000, so the app exits; a press at
        // 12.5 s instead would show the tip again.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtils.show(this, AppUtils.getString(R.string.logout_press_again_tips));
            lastBackTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The home screen is launched first, then the process is ended.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void loginAgain() {
        clearUserToken();
        showToast(getString(R.string.login_again));
        // 400 is the request code that tells this path apart from logout's 200.
        openLoginForResult(400);
    }

    @Override
    @OnClick({R.id.init_location_imageView,
            R.id.rotate_imageView,
            R.id.scan_open_textView, //跳转按钮
            R.id.tv_cancel,
            R.id.tv_confirm})
    public void onClick(View v) {
        // The ids here match the views bound to this method in MainActivity_ViewBinding.
        switch (v.getId()) {
            //点击定位到当前位置
            case R.id.init_location_imageView:
                StatisticUtils.onEvent(AppConstant.Statistic.MAP_LOCATION);
                moveToCurrentLocation();
                break;
            //点击刷新附近单车
            case R.id.rotate_imageView:
                StatisticUtils.onEvent(AppConstant.Statistic.MAP_REFRESH);
                ((NearbyBikesPresenter) getPresenter()).loadNearbyBikes(centerLatLng);
                break;
            case R.id.scan_open_textView:
                moveToActivity(ScanCodeActivity.class);
                break;
            case R.id.tv_cancel:
                mLLchecktype.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm:
                ((NearbyBikesPresenter) getPresenter()).setPendingTypes(bikeTypeAdapter.getSelectedTypes());
                // The panel stays open when tryLoadNearbyBikes returns false, so the user's
                // choices remain on screen.
                if(((NearbyBikesPresenter) getPresenter()).tryLoadNearbyBikes(centerLatLng)) {
                    mLLchecktype.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application before the layout exists; onDestroy removes
        // it by the name "MainActivity".
        BaseApplication.getInstance().setMapView(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        dialogHelper = new MainDialogHelper(this);
        initMap();
    }

    @Override
    protected void onDestroy() {
        // mMapView is nulled after onDestroy, so any fix that still arrives stops at the null
        // check in LocationReceiver.
        BaseApplication.getInstance().removeObserver("MainActivity");
        ToastUtils.cancelToast();
        getHandler().removeCallbacks(showRefreshRunnable);
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationReceiver);
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        infoWindow = null;
        super.onDestroy();
    }

    @Override
    public void onEvent(Message msg) {
        // Type 6 starts loginAgain; type 16 opens BikeDetailActivity with the message text as the
        // "bikeId" extra.
        switch (msg.getType()) {
            case 6:
                loginAgain();
                break;
            case 16:
                Intent intent = new Intent(this, BikeDetailActivity.class);
                intent.putExtra("bikeId", msg.getMessage());
                moveToActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exitOnDoubleBack instead of super.onKeyDown; other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map away from a marker closes any open info window.
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        zoomLevel = mapStatus.zoom;
        centerPoint = mapStatus.targetScreen;
        // The screen point at the map's target is projected back to a coordinate and becomes the
        // new center.
        centerLatLng = baiduMap.getProjection().fromScreenLocation(centerPoint);
        // 距离上次定位点距离超过100米
        if (AppUtils.getDistance(centerLatLng.latitude, centerLatLng.longitude, lastLatitude, lastLongitude) >= 100) {
            ((NearbyBikesPresenter) getPresenter()).loadNearbyBikes(centerLatLng);
        }
        // The center is stored after the check, so each move is measured from the previous one.
        // Example: two pans of 80 each never reach 100 against their previous center, so neither
        // reloads.
        lastLongitude = centerLatLng.longitude;
        lastLatitude = centerLatLng.latitude;

        // A shake is played on the center icon after every finished move, whether or not bikes
        // reload.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_y);
        shake.reset();
        shake.setFillAfter(true);
        mLocationImageView.startAnimation(shake);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        // The marker's zIndex is its position in bikeList as set by showBikes.
        showBikeInfoWindow(bikeList.get(marker.getZIndex()), marker.getPosition());
        StatisticUtils.onEvent(AppConstant.Statistic.BIKE_ICON);
        // Returning true consumes the click, so the map does not also act on it.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Location updates start on every resume; onDestroy stops them.
        locationClient.start();
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (orientationListener != null) {
            orientationListener.start();
        }
        // Closes a dialog left showing when the activity becomes visible again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orientationListener != null) {
            orientationListener.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, after layout has positions. Example: left 100, top 400, height 60 gives
        // leftMargin 102 and topMargin 400 - 30 + 10 = 380; the new params carry only these
        // margins.
        if (hasFocus && !layoutAdjusted) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = mLocationImageView.getLeft() + 2;
            lp.topMargin = mLocationImageView.getTop() - mLocationImageView.getHeight() / 2 + 10;
            mLocationImageView.setLayoutParams(lp);
            layoutAdjusted = true;
        }
    }

    // 定位
    public class LocationReceiver implements BDLocationListener {
        /**
         * Each fix updates the dot, myLocationData and myLatLng, and stores myLatLng in the
         * application.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Also covers fixes that arrive after onDestroy has nulled mMapView.
            if (location == null || mMapView == null) {
                return;
            }

            System.out.println(String.format("location=[%s],[%s]",
                    location.getLatitude(), location.
                            getLongitude()));

            Logger.d("location=[%s],[%s]", location.getLatitude(), location
                    .getLongitude());

            // Heading comes from the orientation listener so the dot keeps its current direction.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(orientationListener.getCurDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(myLocationData);
            myLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // 第一次定位时，将地图位置移动到当前位置
            if (firstLocate) {
                // Cleared before the branch runs, so later fixes only move the dot.
                firstLocate = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(myLatLng).zoom(zoomLevel);
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                baiduMap.setMapStatus(mapStatusUpdate);
                // 加载附近的单车
                if (sState == 100) {
                    // This early return also skips recording the load point and setLastLatLng for
                    // this fix.
                    return;
                }
                ((NearbyBikesPresenter) getPresenter()).loadNearbyBikes(myLatLng);
                // Recording the load point stops the next finished map move from loading the same
                // area again.
                lastLongitude = myLatLng.longitude;
                lastLatitude = myLatLng.latitude;

                Animation shake = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake_y);
                shake.reset();
                shake.setFillAfter(true);
                mLocationImageView.startAnimation(shake);
            }

            BaseApplication.getInstance().setLastLatLng(myLatLng);
        }
    }
}
