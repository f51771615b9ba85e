/*
 * Callback pair that presenters implement to receive VolleyManager replies together with the
 * request URL.
 */
package com.cyvemex.luban.mvp.view2;

import org.json.JSONObject;

public interface HttpResponseListener {
    void onSuccessResponse(JSONObject result, String url);

    void onErrorResponse(String errorMessage, String url);
}
