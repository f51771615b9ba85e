/*
 * Holds four views of a ride level rights popup.
 */
package com.cyvemex.luban.views;

import android.widget.GridView;
import android.widget.ImageView;

/**
 * Ride level rights popup; only its ButterKnife binding refers to it, setting these views.
 */
public class RideLevelRightsPopWindow {
    /**
     * The fields stay non-private because ButterKnife's generated binding assigns them directly.
     */
    ImageView mIvClose;
    GridView mGvLevels;
    ImageView mIvTips;
    AutoLineFeedLayout mAflRights;
}
