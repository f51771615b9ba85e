/*
 * Presenter for a manual bike-id entry screen. It holds its view strongly in its own field and
 * toggles the flashlight. On submit it checks the entered id, then broadcasts it through
 * MessageManager before going back.
 */
package com.cyvemex.luban.mvp.presenter2;

import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.view.ActionView;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.message.MessageManager;

public class BikeIdInputPresenter extends BasePresenter<ActionView>{

    private ActionView view;

    public BikeIdInputPresenter(ActionView view) {
        this.view = view;
    }

    public void closePage(){
        view.closePage();
    }

    public void toggleFlashlight(boolean flashOn) {
        // flashOn is the current state, so false opens the light and true closes it.
        if (!flashOn) {
            view.openFlashlight();
        } else {
            view.closeFlashlight();
        }
    }
    public void submitBikeId(boolean flag){
        // An empty id shows a tip and returns, so nothing is broadcast and the page stays open.
        if (view.getBikeIdText().length() == 0){
            view.showToast(AppUtils.getString(R.string.enter_bike_id_tips));
            return;
        }
        // hand the entered bike id over to the listeners
        MessageManager.getInstance().notifyMsg(16, view.getBikeIdText());
        view.backAction();
    }

}
