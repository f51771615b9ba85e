/*
 * Turns a JSON reply into a typed result. onSuccessResponse checks the reply and its meta, then
 * parses the "body" object with Gson into the class given to the constructor, or otherwise the
 * subclass's type argument. It hands code, message and body to onRequestComplete. Failures go to
 * onErrorResponse, which does nothing unless overridden.
 */
package com.cyvemex.luban.http;

import com.google.gson.Gson;
import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.view2.HttpResponseListener;
import com.cyvemex.luban.mvp.bean.MetaMode;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.Logger;

import java.lang.reflect.ParameterizedType;

import org.json.JSONObject;

/**
 * 回调类
 */
public abstract class JsonCallBack<T> implements HttpResponseListener{
	protected static final String TAG = "JsonCallBack";
	private Class mClazz;
	
	public JsonCallBack() {
	}
	
	public JsonCallBack(Class clazz) {
	    this.mClazz = clazz;
	}

	private String getDataKey () {
		return "body";
	}
	
	protected Class<T> getGenericClass () {
	    if(this.mClazz != null) {
	        return this.mClazz;
	    }
		// Reading the type argument needs a subclass that names T, as in new
		// JsonCallBack<User>(){}; without one the superclass is not a ParameterizedType and the
		// cast throws.
		return (Class<T>) (((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
	}

	@Override
	public void onErrorResponse(String error, String url) {
	}

	@Override
	public void onSuccessResponse(JSONObject response, String url) {
		Logger.d("result url=[%s]", url);
		Logger.d("result json=[%s]", response);
		
		if (response == null) {
			onErrorResponse(AppUtils.getString(R.string.data_format_error),
					url);
			Logger.d("result is null, url=[%s]", url);
			return;
		}

		// get meta
		MetaMode meta = AppUtils.getMetaModeFormJson(response);
		if (meta == null) {
			onErrorResponse(AppUtils.getString(R.string.data_format_error),
					url);
			Logger.d("meta is null, url=[%s]", url);
			return;
		}
		
		Object body = null;
		try {
			// getString throws JSONException when "body" is missing, which routes the reply to
			// onErrorResponse; a "{}" body leaves body null and still reaches onRequestComplete.
			if (!"{}".equals(response.getString(getDataKey()))) {
				// get body,
				JSONObject bodyJSON = response.optJSONObject(getDataKey());
				if (bodyJSON != null) {
					Gson gson = new Gson();
					body = gson.fromJson(bodyJSON.toString(),
							getGenericClass());
				}
			} else {
				Logger.d("body is {}, url=[%s]", url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onErrorResponse(e.getMessage(), url);
			return;
		}
		
		onRequestComplete(meta.getCode(), meta.getMessage(), (T) body);
	}

	public abstract void onRequestComplete(int code, String msg, T body);
}
