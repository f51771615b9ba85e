/*
 * Builds its two children in code, not from a layout. The result is a horizontal, vertically
 * centred row with the icon before the text, each child sized to its content. setIcon and setTitle
 * change the children, and getTitleView hands out the text view so callers can style it.
 */
package com.cyvemex.luban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title-bar side button (TitleView): an icon followed by a text, either of which may be left empty.
 */
public class DotTextView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;

    public DotTextView(Context context) {
        // Delegating keeps child creation in one constructor, so each instance holds exactly one
        // icon and one text view.
        this(context, null);
    }

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        // The icon is added first, so it sits to the left of the text.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
