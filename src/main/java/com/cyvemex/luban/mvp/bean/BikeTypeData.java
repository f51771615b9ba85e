package com.cyvemex.luban.mvp.bean;

/**
 * One bike type filter entry: its type id, display name and checked state (unchecked at first).
 */
public class BikeTypeData {
    private int id;
    private String type;
    private boolean check = false;

    public BikeTypeData(int id, String type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public boolean isCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
