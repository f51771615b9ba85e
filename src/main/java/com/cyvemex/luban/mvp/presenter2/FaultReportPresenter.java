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
     * At least one of the extra text or the code text is required. Otherwise a tip is shown and
     * nothing starts. The report itself is sent later by uploadReport.
     */
    public void submitReport(){
        if (getIView() != null){
            if (TextUtils.isEmpty(getIView().getExtraText())
                    && TextUtils.isEmpty(getIView().getCodeText())){
                getIView().showToast(AppUtils.getString(R.string.enter_fault_desc_tips));
                return;
            }
            getIView().startProgressDialog("");
            getIView().onScanStart();
        }
    }

    public void onPhotoLoaded(Bitmap bitmap, String path){
        if (getIView() != null){
            // The path chooses the image slot. BEFORE fills the primary view and sets size 1,
            // AFTER fills the secondary and sets 2, and any other path is ignored.
            if (path.equals(AppConstant.PicPath.BEFORE_PATH.getPicPathStr())){
                getIView().getPrimaryImageView().setImageBitmap(bitmap);
                getIView().setImageSize(1);
            } else if (path.equals(AppConstant.PicPath.AFTER_PATH.getPicPathStr())){
                getIView().getSecondaryImageView().setImageBitmap(bitmap);
                getIView().setImageSize(2);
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
    public void showResult(String message, String result) {

    }

    @Override
    public void showData(Void aVoid) {
        if (getIView() != null) {
            getIView().stopProgressDialog();
            // A count of 0 shows the interpose message and any other count shows the recycle
            // message. The scan stops in both cases.
            if (getIView().getCount() == 0) {
                getIView().showToast(AppUtils.getString(R.string.interpose_success));
            }else{
                getIView().showToast(AppUtils.getString(R.string.recycle_success));
            }
            getIView().onScanStop();
        }
    }

    public void uploadReport(){
        if (getIView() != null) {
            model.submitTroubleReport(
                    getIView().getTitleText(),
                    getIView().getCodeText(),
                    getIView().getExtraText(),
                    getIView().getCount());
        }
    }

    public void showError(String message){
        if (getIView() != null) {
            getIView().setImageUrl(message);
        }
    }
}
