// Stands in for com.baidu.mapapi.map.BitmapDescriptorFactory of the Baidu map SDK (v4 API). Needs no
// SDK set-up: the app calls fromResource from a static initializer.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class BitmapDescriptorFactory {

    /** Keeps the id; the image is read when drawn. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null, new ArrayList<String>());
    }

    /** A snapshot of the view at its wrapped size: later changes to the view do not reach it. */
    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap throws on a width or height of 0, so a view that measures empty
        // gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        List<String> texts = new ArrayList<>();
        addTexts(view, texts);
        return new BitmapDescriptor(0, bitmap, texts);
    }

    /** The texts of the visible TextViews, in drawing order. */
    private static void addTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // A Button or an EditText is a TextView too, so its text is counted.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addTexts(group.getChildAt(i), texts);
            }
        }
    }
}
