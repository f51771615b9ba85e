// Stands in for com.baidu.location.BDLocationListener of Baidu's location SDK (v4-era API).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
