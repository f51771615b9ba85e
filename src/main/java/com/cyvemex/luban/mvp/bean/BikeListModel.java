/*
 * One page of bikes together with the server's total count. initTypes builds a status filter with
 * all four BikeData type ids switched on.
 */
package com.cyvemex.luban.mvp.bean;

import android.util.SparseBooleanArray;

import java.util.List;

public class BikeListModel {
    private List<BikeData> list;
    private int total;

    /**
     * Each call returns a new map, so a caller can toggle entries without affecting others.
     * Reading BikeData's ids here triggers that class's static resource setup.
     */
    public static SparseBooleanArray initTypes() {
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        sparseBooleanArray.put(BikeData.BIKE_TYPE_OFFLINE, true);
        sparseBooleanArray.put(BikeData.BIKE_TYPE_POWER_OFF, true);
        sparseBooleanArray.put(BikeData.BIKE_TYPE_FAULT, true);
        sparseBooleanArray.put(BikeData.BIKE_TYPE_ONLINE, true);
        return sparseBooleanArray;
    }

    public List<BikeData> getList() {
        return this.list;
    }

    public int getTotal() {
        return this.total;
    }

    public void setList(List<BikeData> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
