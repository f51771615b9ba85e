/*
 * A FlowLayout under another name that adds nothing to it. Its two-argument constructor is the one
 * XML inflation calls.
 */
package com.cyvemex.luban.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapping label layout under the name RideLevelRightsPopWindow's binding uses.
 */
public class AutoLineFeedLayout extends FlowLayout {

    public AutoLineFeedLayout(Context context) {
        super(context);
    }

    public AutoLineFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
