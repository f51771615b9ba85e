/*
 * Per-route settings: -1 means no transition and no result request, and the Intent gathers extras.
 */
package com.soltezo.app.route;

import android.content.Intent;

public class RouteOptions {
    public int enterAnim=-1;
    public int exitAnim=-1;
    public int requestCode=-1;
    public Intent intent=new Intent();
    public boolean finishAfter=false;
}
