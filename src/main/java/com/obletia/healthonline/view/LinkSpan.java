/*
 * Clickable text span that passes each click to the supplied listener and draws its text in the
 * app's main color, without an underline.
 */
package com.obletia.healthonline.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obletia.healthonline.R;

public class LinkSpan extends ClickableSpan {

    private OnLinkClickListener listener;
    private Context context;
    /**
     * 文本颜色
     */
    private int linkColor;

    public LinkSpan(Context context, OnLinkClickListener listener) {
        this.listener = listener;
        this.context = context;
        // The color is resolved once here and reused on every redraw.
        linkColor = ContextCompat.getColor(context, R.color.main_color);
    }

    public interface OnLinkClickListener {
        /**
         * 点击事件
         */
        void onLinkClick(View textView);
    }

    @Override
    public void onClick(View widget) {
        // No null check is made, so a listener must be passed to the constructor.
        listener.onLinkClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass styling runs first, so the color and underline set after it override that
        // styling.
        super.updateDrawState(ds);
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }


}
