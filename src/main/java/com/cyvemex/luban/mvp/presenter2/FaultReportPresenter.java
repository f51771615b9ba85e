package com.cyvemex.luban.mvp.presenter2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.mvp.presenter.TroubleReportPresenter;
import com.cyvemex.luban.mvp.view.ScanView;
import com.cyvemex.luban.mvp.view2.DataView;
import com.cyvemex.luban.utils.AppUtils;

public class FaultReportPresenter extends BasePresenter<ScanView> implements DataView<Void> {
    private TroubleReportPresenter model;

    public FaultReportPresenter(){
        model = new TroubleReportPresenter(this);
    }

    /**
     * At least one of the remark or a trouble id is required. Otherwise a tip is shown and
     * nothing starts. The report itself is sent later by uploadReport.
     */
    public void submitReport(){
        if (getIView() != null){
            if (TextUtils.isEmpty(getIView().getRemark())
                    && TextUtils.isEmpty(getIView().getTroubleIds())){
                getIView().showToast(AppUtils.getString(R.string.enter_fault_desc_tips));
                return;
            }
            getIView().startProgressDialog("");
            getIView().compressAndUpload();
        }
    }

    public void onPhotoLoaded(Bitmap bitmap, String path){
        if (getIView() != null){
            // The path chooses the image slot. BEFORE fills the before view and highlights caption
            // 1, AFTER fills the after view and caption 2, and any other path is ignored.
            if (path.equals(AppConstant.PicPath.BEFORE_PATH.getPicPathStr())){
                getIView().getBeforeImageView().setImageBitmap(bitmap);
                getIView().highlightPhotoCaption(1);
            } else if (path.equals(AppConstant.PicPath.AFTER_PATH.getPicPathStr())){
                getIView().getAfterImageView().setImageBitmap(bitmap);
                getIView().highlightPhotoCaption(2);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if (getIView() != null){
            getIView().stopProgressDialog();
            getIView().showToast(message);
        }
    }

    @Override
    public void showResult(String message, String path) {

    }

    @Override
    public void showData(Void aVoid) {
        if (getIView() != null) {
            getIView().stopProgressDialog();
            // Repair type 0 shows the interpose message and any other type shows the recycle
            // message. The screen closes in both cases.
            if (getIView().getRepairType() == 0) {
                getIView().showToast(AppUtils.getString(R.string.interpose_success));
            }else{
                getIView().showToast(AppUtils.getString(R.string.recycle_success));
            }
            getIView().onReportSent();
        }
    }

    public void uploadReport(){
        if (getIView() != null) {
            model.submitTroubleReport(
                    getIView().getBikeId(),
                    getIView().getTroubleIds(),
                    getIView().getRemark(),
                    getIView().getRepairType());
        }
    }

    public void takePhoto(String path){
        if (getIView() != null) {
            getIView().takePhoto(path);
        }
    }
}
