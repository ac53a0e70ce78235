// Stand-in for SuperTextView 2.4.x (com.allen.library, lygttpod), not served by any registry:
// only the members this app calls. Own code written from the app's calls.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings-style row: left icon, left text, right text. Reads the app-declared XML attributes
 * sLeftTextString, sRightTextString (literal or @string) and sLeftIconRes (drawable) by name.
 */
public class SuperTextView extends LinearLayout {
    private final ImageView leftIcon;
    private final TextView leftText;
    private final TextView rightText;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        leftIcon = new ImageView(context);
        leftText = new TextView(context);
        rightText = new TextView(context);
        leftText.setPadding(pad, 0, pad, 0);
        addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            if ("sLeftTextString".equals(name)) {
                leftText.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
            } else if ("sRightTextString".equals(name)) {
                rightText.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
            } else if ("sLeftIconRes".equals(name) && res != 0) {
                leftIcon.setImageResource(res);
            }
        }
    }

    public ImageView getLeftIconIV() {
        return leftIcon;
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftText.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightText.setText(text);
        return this;
    }
}
