/*
 * View that receives nearby bike lists and errors, and also token-expiry signals through
 * TokenInvalidView.
 */
package com.cyvemex.luban.mvp.view2;

import com.cyvemex.luban.mvp.bean.BikeData;

import java.util.ArrayList;

public interface NearbyBikesView extends BaseView ,TokenInvalidView{

    void showError(String msg);

    void showBikes(ArrayList<BikeData> data, String tips);

}
