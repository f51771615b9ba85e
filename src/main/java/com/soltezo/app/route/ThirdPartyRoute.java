/*
 * Hands an external URI to the system. Web, map and store schemes open for viewing, a tel URI
 * places a call, and any other scheme starts nothing.
 */
package com.soltezo.app.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ThirdPartyRoute {

    public void open(Context context,Uri uri){
        Intent intent=null;
        if (uri.getScheme().equalsIgnoreCase("http")||uri.getScheme().equalsIgnoreCase("https")||uri.getScheme().equalsIgnoreCase("geo")||uri.getScheme().equalsIgnoreCase("market")){
            intent=new Intent(Intent.ACTION_VIEW,uri);
        }else if (uri.getScheme().equalsIgnoreCase("tel")){
            intent=new Intent(Intent.ACTION_CALL,uri);
        }
       if (intent!=null){
           context.startActivity(intent);
       }
    }
}
