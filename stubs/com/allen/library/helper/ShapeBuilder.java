// Stand-in for SuperTextView 2.4.x (com.allen.library, lygttpod), not served by any registry:
// only the members this app calls. Own code written from the app's calls.
package com.allen.library.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Collects shape colours and paints them as a rounded background with into(View). */
public class ShapeBuilder {
    private int solidColor, strokeColor;

    /** Accepted for the call only: the app repaints with new colours whenever the state changes. */
    public ShapeBuilder setShapeUseSelector(boolean use) {
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeBuilder setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    /** Sets a rounded background with the solid fill and a 1dp stroke on the view. */
    public void into(View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(4 * dp);
        shape.setColor(solidColor);
        shape.setStroke(Math.max(1, (int) dp), strokeColor);
        view.setBackground(shape);
    }
}
