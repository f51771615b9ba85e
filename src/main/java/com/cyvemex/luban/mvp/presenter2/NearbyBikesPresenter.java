package com.cyvemex.luban.mvp.presenter2;

import android.util.SparseBooleanArray;

import com.baidu.mapapi.model.LatLng;
import com.cyvemex.luban.R;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.mvp.bean.BikeData;
import com.cyvemex.luban.mvp.bean.BikeListModel;
import com.cyvemex.luban.mvp.bean.LoginResultData;
import com.cyvemex.luban.mvp.presenter.LoginPresenter;
import com.cyvemex.luban.mvp.view.BikeListView;
import com.cyvemex.luban.mvp.view2.LoginView;
import com.cyvemex.luban.mvp.view2.NearbyBikesView;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.utils.TypeUtil;

import java.util.ArrayList;

/**
 * Keeps two type sets. pendingTypes is edited by the filter UI, and selectedTypes filters the
 * bikes. Pending is copied to selected only in tryLoadNearbyBikes. Methods using getIView() need
 * attachView first, while the others use the constructor view.
 */
public class NearbyBikesPresenter extends BasePresenter<BikeListView> implements LoginView, NearbyBikesView {
    private com.cyvemex.luban.mvp.presenter.NearbyBikesPresenter bikeModel;
    private LoginPresenter loginModel;

    private BikeListView view;

    private ArrayList<BikeData> bikes;
    private LatLng lastLocation;

    private SparseBooleanArray selectedTypes;
    private SparseBooleanArray pendingTypes;

    public NearbyBikesPresenter(BikeListView mView) {
        view = mView;
        bikeModel = new com.cyvemex.luban.mvp.presenter.NearbyBikesPresenter(this);
        loginModel = new LoginPresenter(this);

        selectedTypes = BikeListModel.initTypes();
        pendingTypes = BikeListModel.initTypes();
    }


    /******************************************************
     ************** bike filter action *********************
     ******************************************************/
    //选中的车辆类型
    private ArrayList<Integer> selectedKeys(SparseBooleanArray selected){
        ArrayList<Integer> types = new ArrayList<>();
        // Keys come out in the array's ascending key order.
        for (int i = 0, size = selected.size(); i < size; i++){
            if (selected.valueAt(i)) {
                types.add(selected.keyAt(i));
            }
        }
        return types;
    }

    /**
     * @return : bikes of the selected types
     */
    private ArrayList<BikeData> filterBikes(ArrayList<BikeData> source){
        ArrayList<BikeData> filtered = new ArrayList<>();
        // A null or empty source gives an empty list, not null.
        if (AppUtils.isListEmpty(source)){
            return filtered;
        }
        ArrayList<Integer> types = selectedKeys(selectedTypes);
        for (BikeData data: source){
            // Null entries are dropped. The overlay bitmap is set for the current types before a
            // bike is kept.
            if (data != null && data.contains(types)){
                data.setBikeOverlayBitmap(types);
                filtered.add(data);
            }
        }
        return filtered;
    }

    // prevent from frequently requesting
    private boolean isTooNear(LatLng previous, LatLng nextLocation) {
        boolean isNear = false;
        // If either point is invalid the points never count as near, so the request goes ahead.
        if (isValidLocation(previous) && isValidLocation(nextLocation)){
            // calculate distance between two locations
            double d = AppUtils.getDistance(
                    previous.latitude, previous.longitude,
                    nextLocation.latitude, nextLocation.longitude);
            // if distance is not above 20m, they are considered to be same place
            if (!(d > 20.0)){
                isNear = true;
                Logger.d("too near before getNearBikes = [%s]", d);
            }
        }
        return isNear;
    }

    private boolean isValidLocation(LatLng location) {
        // Double.toString uses E notation below 10^-3 or from 10^7 up, so values such as 4.9E-324
        // are rejected. A value of 0.0 prints without E and passes.
        return (location != null &&
                (!String.valueOf(location.latitude).contains("E")) &&
                (!String.valueOf(location.longitude).contains("E")));
    }

    // true if no bike type is checked
    private boolean noTypeSelected() {
        boolean noSelect = true;
        // Stops at the first checked type. An empty array counts as nothing selected.
        for (int i = 0; i < pendingTypes.size(); i++) {
            noSelect = !pendingTypes.valueAt(i);
            if (!noSelect) {
                break;
            }

        }
        return noSelect;
    }

    @Override
    public void onTokenInvalid() {
        view.backAction();
        view.loginAgain();
    }

    /**
     * load bikes based on current location
     * @param location : location
     */
    public void loadNearbyBikes(LatLng location){
        // With no network the user gets a toast. A null location is ignored silently. Both stop
        // the progress dialog that tryLoadNearbyBikes started.
        if (!view.isNetworkConnected()){
            view.stopProgressDialog();
            view.showToast(AppUtils.getString(R.string.no_internet));
            return;
        }else if (location == null){
            view.stopProgressDialog();
            return;
        }
        // An invalid location only shows the GPS tip and sends no request.
        if (!isValidLocation(location)){
            view.stopProgressDialog();
            view.showGpsTip();
        }else{
            view.showRefreshing();
            //reuse the last result when the new location is close to the last one, if there is one
            if (bikes != null && isValidLocation(lastLocation) && isTooNear(lastLocation, location)){
                // The empty message keeps the tips toast from showing.
                showBikes(bikes, "");
            }else{
                lastLocation = location;
                bikeModel.requestNearbyBikes(location);
            }
        }
    }

    @Override
    public void showLoginResult(LoginResultData data) {

    }

    @Override
    public void showError(String msg) {
        view.showToast(msg);
    }

    @Override
    public void showBikes(ArrayList<BikeData> bikes, String tips) {
        view.stopProgressDialog();
        // A null list keeps the previous cache and shows nothing. The cache holds the unfiltered
        // list, so a new type filter can reuse it without a refetch.
        if (bikes != null) {
            this.bikes = bikes;
            if (view.isInForeground() && !AppUtils.isEmpty(tips)){
                view.showToast(tips);
            }
            ArrayList<BikeData> filtered = filterBikes(this.bikes);
            view.showBikes(filtered);
        }
    }

    // remember the checked types until they are applied
    public void setPendingTypes(Integer[] typeIds) {
        if (typeIds == null) {
            return;
        }
        // Existing keys are unchecked first so types absent from typeIds end up false. Ids not yet
        // present are added as new keys.
        for (int i = 0, size = pendingTypes.size(); i < size; i++) {
            pendingTypes.put(pendingTypes.keyAt(i), false);
        }
        for (Integer i : typeIds) {
            pendingTypes.put(i, true);
        }
    }

    @Override
    public void onLogoutSuccess() {
        getIView().stopProgressDialog();
        getIView().backAction();
        getIView().openLoginForResult(200);
        getIView().stopLocationService();

        BaseApplication.getInstance().clearCache();
    }

    public boolean tryLoadNearbyBikes(LatLng currentLocation) {
        if (noTypeSelected()){
            getIView().showToast(AppUtils.getString(R.string.bike_type_choose_tips));
            return false;
        }
        // A clone, so later edits to pendingTypes do not change the applied set.
        selectedTypes = pendingTypes.clone();
        getIView().startProgressDialog();
        loadNearbyBikes(currentLocation);
        return true;
    }

    public void openTypePicker(){
        // Discards unapplied edits by resetting pending to the applied set.
        pendingTypes = selectedTypes.clone();
        ArrayList<Integer> ids = new ArrayList<>();
        String[] bikeTypes = AppUtils.getStringArray(R.array.bike_type_ids);
        for (int i = 0, length = bikeTypes.length; i < length; i++){
            // The ids sent to the view are positions in bike_type_ids, not the type values
            // themselves.
            if (selectedTypes.get(TypeUtil.parseInt(bikeTypes[i]))){
                ids.add(i);
            }
        }
        getIView().showTypePicker(ids.toArray(new Integer[ids.size()]));
    }

    public void logout() {
        getIView().startProgressDialog();
        loginModel.logout();
    }
}
