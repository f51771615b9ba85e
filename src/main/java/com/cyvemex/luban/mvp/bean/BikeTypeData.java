/*
 * Holds a filter option whose id and name are fixed at construction; the check flag is the only
 * mutable state, changed through setCheck.
 */
package com.cyvemex.luban.mvp.bean;

/**
 * One bike type filter entry: its type id, display name and checked state (unchecked at first).
 */
public class BikeTypeData {
    private int id;
    private String name;
    private boolean check = false;

    public BikeTypeData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
