/*
 * Builds a single request by chaining: set the path, method and params, then call execute to hand
 * them to VolleyManager with the callback. GET passes the params as the first map argument and
 * POST as the second. The request tag combines the callback's log tag, an underscore and the path.
 */
package com.cyvemex.luban.http;

import android.text.TextUtils;

import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;

import java.util.HashMap;

public class HttpTask {
    private BaseCallBack mHttpCallback;
    private String mPath;
    /**
     * Accumulates across param calls and is sent with whichever method is chosen.
     */
    private HashMap<String, String> mParams = new HashMap<>();
    public static final int GET = 0;
    public static final int POST = 1;
    private int mMethod = GET;

    public void cancel(){
        // Does nothing before a path is set.
        if(!TextUtils.isEmpty(mPath)){
            VolleyManager.getInstance().cancelWithTag(mPath);
        }
    }

    public HttpTask execute(BaseCallBack callBack){
        mHttpCallback = callBack;
        // Both checks run at execute time: a missing path or callback throws a RuntimeException
        // with a localized message.
        if(TextUtils.isEmpty(mPath)){
            throw new RuntimeException(AppUtils.getString(R.string.request_empty));
        }
        if(mHttpCallback==null){
            throw new RuntimeException(AppUtils.getString(R.string.callback_empty));
        }
        if(mMethod==GET){
            // Tag example: log tag "Home" and path "/list" give "Home_/list"; with no view the tag
            // is "_/list".
            VolleyManager.getInstance().getNetWorkData(mMethod, mHttpCallback.getLogTag()+"_"+mPath, mPath, mParams, null, callBack);
        }else if(mMethod==POST){
            VolleyManager.getInstance().getNetWorkData(mMethod, mHttpCallback.getLogTag()+"_"+mPath, mPath, null, mParams, callBack);
        }
        return this;
    }

    public HttpTask method(int method){
        mMethod = method;
        return this;
    }

    public HttpTask param(HashMap<String, String> params){
        // Merges into the existing params, with later keys overwriting earlier ones; a null map
        // throws NullPointerException.
        mParams.putAll(params);
        return this;
    }

    public HttpTask path(String path){
        mPath = path;
        return this;
    }
}
