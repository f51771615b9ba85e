package com.cyvemex.luban.mvp.view;

import android.widget.ImageView;

/**
 * Scanner screen; callers read its image views and texts back.
 */
public interface ScanView extends BaseView {
    void onScanStart();

    void onScanStop();

    void setImageSize(int size);

    ImageView getPrimaryImageView();

    ImageView getSecondaryImageView();

    String getCodeText();

    String getTitleText();

    String getExtraText();

    void setImageUrl(String url);

    int getCount();
}
