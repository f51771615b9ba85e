/*
 * Fluent builder for one navigation. Setters fill a RouteOptions and an action name. execute
 * resolves the name through the shared config's actions table, falling back to a default URI, and
 * route sends the parsed URI to either the internal Activity route or the third-party route.
 * Setters must run before execute or route, because the options are read at dispatch.
 */
package com.soltezo.app.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class UriRoute {
    private String actionName;
    private Context context;
    private String defaultUri;
    private RouteOptions options;

    public UriRoute(Context context){
        this.context=context;
        this.options=new RouteOptions();
    }
    public UriRoute setTransition(int enterAnim,int exitAnim){
        options.enterAnim=enterAnim;
        options.exitAnim=exitAnim;
        return this;
    }
    public UriRoute setActionName(String aName){
        this.actionName=aName;
        return this;
    }
    /**
     * Null keys or values are logged and skipped rather than put on the Intent.
     */
    public UriRoute addExtra(String key,String value){
        if (key == null || value == null) {
            Log.w("UriRoute", "key and value should not be null");
        } else {
            options.intent.putExtra(key, value);
        }
        return this;
    }
    public UriRoute setFinishAfter(boolean isFinishAfter){
        options.finishAfter=isFinishAfter;
        return this;
    }

    public void execute(){
        if (TextUtils.isEmpty(actionName)){
            Log.w("UriRoute", "actionName should not be null");
        } else {
            RouteConfig config=UriRouteManager.getInstance().getConfig();
            if (config==null){
                Log.w("UriRoute", "UriRoute Config should not be null");
            }else {
                String uri=config.getActions().get(actionName);
                if (!TextUtils.isEmpty(uri)){
                    openUri(uri);
                    Log.v("UriRoute","find uri to match the action name successfully");
                }else if (!TextUtils.isEmpty(defaultUri)) {
                    openUri(defaultUri);
                    Log.e("UriRoute","can't find url to match the action name,use the default uri to open");
                }else {
                    Log.e("UriRoute","open failed ,because no uri can be used");
                }
            }
        }
    }

    public void route(Uri uri){
        // The internal scheme is tested first, so it takes precedence over the third-party list.
        if (UriRouteManager.getInstance().isInternalUri(uri)){
            Log.v("UriRoute","the uri will be opened by internal Activity Route");
            new ActivityRoute(options).route(context, uri);
        }else if (UriRouteManager.getInstance().isThirdPartyUri(uri)){
            Log.v("UriRoute","the uri will be by third party Activity Route");
            // Only the Activity route receives the options, so extras, transitions and finishAfter
            // have no effect here.
            new ThirdPartyRoute().open(context,uri);
        }else {
            Log.e("UriRoute","the uri could not be parsed");
        }
    }

    public UriRoute setDefaultUri(String uri){
        this.defaultUri=uri;
        return this;
    }

    public void openUri(String url){
        route(Uri.parse(url));
    }
}
