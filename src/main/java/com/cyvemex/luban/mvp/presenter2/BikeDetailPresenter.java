/*
 * Presenter for a bike detail screen. It forwards loading, device commands and in/out storage to a
 * BikeOperatePresenter, using the view's bike id. Replies come back through the DataView
 * callbacks. Each request starts the progress dialog and each reply stops it, except the activate
 * reply, which reloads the details. loadBikeDetail, sendDeviceCommand and the callbacks skip the
 * view work when no view is attached.
 */
package com.cyvemex.luban.mvp.presenter2;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.mvp.bean.BikeDetailInfoData;
import com.cyvemex.luban.mvp.presenter.BikeOperatePresenter;
import com.cyvemex.luban.mvp.view.BikeDetailView;
import com.cyvemex.luban.mvp.view2.DataView;
import com.cyvemex.luban.utils.AppUtils;

public class BikeDetailPresenter extends BasePresenter<BikeDetailView> implements DataView<BikeDetailInfoData> {
    private BikeOperatePresenter model;

    public BikeDetailPresenter(){
        // The model gets this presenter as its DataView, so its replies arrive in showData,
        // showMessage and showResult.
        model = new BikeOperatePresenter(this);
    }

    public void openRepair(){
        if (getIView() != null){
            getIView().openRepairScreen();
        }
    }

    @Override
    public void showData(BikeDetailInfoData infoData) {
        if (getIView() != null){
            getIView().stopProgressDialog();
            getIView().showContentView();
            getIView().showBikeDetail(infoData);
        }
    }

    @Override
    public void showMessage(String message) {
        if (getIView() != null){
            getIView().stopProgressDialog();
            // A failure replaces the content with the error view instead of showing only a toast.
            getIView().showErrorView(message);
        }
    }

    @Override
    public void showResult(String message, String path) {
        // The dialog is not stopped here: loadBikeDetail starts it again, and showData stops it
        // when the fresh details arrive.
        if (APIConstant.URL_ACTIVITE.equals(path)){
            if (getIView() != null){
                getIView().showToast(message);
            }
            loadBikeDetail();
        }else{
            if (getIView() != null){
                getIView().stopProgressDialog();
                getIView().showToast(message);
            }
            // The branch is chosen by the localized message text. Editing the in/out storage
            // success strings changes which replies return to the map.
            if (getIView() != null && AppUtils.getString(R.string.in_storage_success).equals(message)){
                // Both storage successes return to the map with the same argument "0". Any other
                // message only shows the toast.
                getIView().returnToMap("0");
            }else if (getIView() != null && AppUtils.getString(R.string.out_storge_success).equals(message)){
                getIView().returnToMap("0");
            }
        }
    }

    public void loadBikeDetail(){
        if (getIView() != null){
            getIView().startProgressDialog();
            model.loadBikeDetail(getIView().getBikeId());
        }
    }

    /**
     * Posts the device command at path for the view's bike.
     */
    public void sendDeviceCommand(String path){
        if (getIView() != null){
            getIView().startProgressDialog();
            model.sendDeviceCommand(getIView().getBikeId(), path);
        }
    }

    /**
     * Sends the out-storage request for the view's bike.
     */
    public void sendOutStorage(){
        // Requires an attached view, because getIView is dereferenced directly. A null bike id
        // sends nothing and starts no dialog.
        String bikeId = getIView().getBikeId();
        if (bikeId != null){
            getIView().startProgressDialog();
            model.sendOutStorage(bikeId);
        }
    }
    /**
     * Sends the in-storage request for the view's bike.
     */
    public void sendInStorage(){
        // Same preconditions as sendOutStorage: an attached view is required, and a null bike id
        // sends nothing.
        String bikeId = getIView().getBikeId();
        if (bikeId != null){
            getIView().startProgressDialog();
            model.sendInStorage(bikeId);
        }
    }
}
