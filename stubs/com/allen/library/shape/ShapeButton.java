// Stand-in for SuperTextView 2.4.x (com.allen.library, lygttpod), not served by any registry:
// only the members this app calls. Own code written from the app's calls.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.allen.library.helper.ShapeBuilder;

/** A button whose background is painted from a ShapeBuilder. */
public class ShapeButton extends AppCompatButton {
    public ShapeButton(Context context, AttributeSet attrs) {
        // XML shape attributes are not read here, unlike the library's ShapeButton; colours only
        // come from setShapeBuilder.
        super(context, attrs);
    }

    /** Applies the builder's colours to this button at once. */
    public void setShapeBuilder(ShapeBuilder builder) {
        builder.into(this);
    }
}
