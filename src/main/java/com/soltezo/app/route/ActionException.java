/*
 * Unchecked error for route configs that fail to load or repeat action names.
 */
package com.soltezo.app.route;

public class ActionException extends UnsupportedOperationException {
    public ActionException() {
    }
    public ActionException(String detailMessage) {
        super(detailMessage);
    }

}
