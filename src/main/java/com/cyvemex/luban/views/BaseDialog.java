/*
 * A Dialog whose protected constructor passes a null context to Dialog.
 */
package com.cyvemex.luban.views;

import android.app.Dialog;

public class BaseDialog extends Dialog
{
    protected BaseDialog()
    {
        super(null);
    }
}
