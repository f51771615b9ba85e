/*
 * Describes one payment option: a title, a type code, and string flags for selected and enabled
 * that both default to "0". Only the selection flag can change afterwards, through setIsSelect.
 */
package com.cyvemex.luban.mvp.bean;

public class PayTypeMode {
    private String title;//支付方式名称
    private String type;//支付类型
    private String isSelect = "0";//是否选中 默认0
    private String isEnable = "0";//是否可用 默认0

    public String getIsEnable() {
        return isEnable;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
