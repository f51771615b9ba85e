/*
 * One selectable fault option in a report list, holding its text, an id and a selected flag that
 * the UI toggles.
 */
package com.cyvemex.luban.mvp.bean;

public class FaultMessageData {
    /**
     * Id of the catch-all option. isOther also matches the content text "qita" for entries that
     * lack this id.
     */
    public static final String OTHER = "7";
    private String content;
    private String id;
    private boolean isRemark = false;
    private boolean isSelected = false;

    public FaultMessageData(String content) {
        this.content = content;
    }

    public FaultMessageData(String content, String id) {
        this.content = content;
        this.id = id;
    }

    /**
     * A remark entry leaves content and id null, so isOther is false for it.
     */
    public FaultMessageData(boolean isRemark) {
        this.isRemark = isRemark;
    }

    public String getDescribeText() {
        return this.content;
    }

    public String getId() {
        return this.id;
    }

    public boolean isOther() {
        return OTHER.equals(this.id) || "qita".equals(this.content);
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
