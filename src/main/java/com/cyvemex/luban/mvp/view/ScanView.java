package com.cyvemex.luban.mvp.view;

import android.widget.ImageView;

/**
 * Repair-report screen (BikeRepairActivity): the presenter reads the bike id, trouble ids, remark
 * and repair type from it, and drives photo capture and upload.
 */
public interface ScanView extends BaseView {
    void compressAndUpload();

    void onReportSent();

    void highlightPhotoCaption(int photo);

    ImageView getBeforeImageView();

    ImageView getAfterImageView();

    String getTroubleIds();

    String getBikeId();

    String getRemark();

    void takePhoto(String path);

    int getRepairType();
}
