/*
 * Forwards a click to onSingleClick only if more than two seconds have passed since the last
 * accepted click, and drops the rest.
 */
package com.cyvemex.luban.click;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater than 2000 ms: after a click at 1000, a click at 3000 is dropped and one
        // at 3001 passes. The first click always passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > 2000) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }
}
