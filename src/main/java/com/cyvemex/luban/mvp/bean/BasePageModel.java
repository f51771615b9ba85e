/*
 * Base for paged result models. Subclasses supply the list storage and the total count, and
 * addItems appends a page, creating the list the first time.
 */
package com.cyvemex.luban.mvp.bean;

import com.cyvemex.luban.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageModel<T> {
    public void addItems(List<T> list) {
        // A page that AppUtils.isListEmpty rejects is ignored and leaves any existing list as it
        // was.
        if (!AppUtils.isListEmpty(list)) {
            if (getList() == null) {
                setList(new ArrayList<>());
            }
            getList().addAll(list);
        }
    }

    public abstract List<T> getList();

    public abstract int getTotal();

    public boolean isEmpty() {
        // Emptiness follows the reported total, not the list size, so a model that holds items but
        // reports a total of 0 still counts as empty.
        return getTotal() == 0;
    }

    public abstract void setList(List<T> list);
}
