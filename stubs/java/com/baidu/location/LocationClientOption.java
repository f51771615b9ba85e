// Stands in for com.baidu.location.LocationClientOption of Baidu's location SDK (v4-era API): the
// settings of the SDK's locating service. The stand-in LocationClient takes the device's last known
// location whatever they say, so none of them is kept.
package com.baidu.location;

public final class LocationClientOption {

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setPriority(int priority) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    /** Spelt as in the SDK. */
    public enum LocationMode {
        /**
         * The SDK also has Battery_Saving and Device_Sensors; only this mode is defined here.
         */
        Hight_Accuracy
    }
}
