/*
 * A plain AppCompatEditText subtype. Both constructors only pass through, with the two-argument
 * one serving XML layouts, so the field behaves like any EditText.
 */
package com.cyvemex.luban.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Bike number input. Its text is sent as typed, so nothing is added to it.
 */
public class BikeNumberEditText extends AppCompatEditText {

    public BikeNumberEditText(Context context) {
        super(context);
    }

    public BikeNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
