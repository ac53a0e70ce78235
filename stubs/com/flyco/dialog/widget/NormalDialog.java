// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog), not served by any registry: only the members
// this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

/**
 * Alert dialog built in code: title (unless isTitleShow(false)), content, then a row with one
 * button per btnText. STYLE_ONE: title left-aligned with a line below; STYLE_TWO: title centred.
 */
public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;
    private int dividerColor = 0xFFDCDCDC;
    private int style = STYLE_ONE;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog dividerColor(int color) { dividerColor = color; return this; }

    public NormalDialog style(int style) { this.style = style; return this; }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mBgColor);
        bg.setCornerRadius(dp(mCornerRadius));
        root.setBackground(bg);
        if (Build.VERSION.SDK_INT >= 21) {
            root.setClipToOutline(true);
        }
        if (mTitleShow) {
            TextView title = text(mTitle, mTitleTextColor, mTitleTextSize);
            title.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            title.setPadding(dp(15), dp(15), dp(15), dp(style == STYLE_TWO ? 0 : 10));
            root.addView(title);
            if (style != STYLE_TWO) {
                root.addView(line(), new LinearLayout.LayoutParams(-1, 1));
            }
        }
        TextView content = text(mContent, mContentTextColor, 15);
        content.setGravity(mContentGravity);
        content.setMinHeight(dp(60));
        content.setPadding(dp(15), dp(15), dp(15), dp(15));
        root.addView(content);
        root.addView(line(), new LinearLayout.LayoutParams(-1, 1));
        LinearLayout row = new LinearLayout(mContext);
        // Lays out one button per text, with no upper limit; FlycoDialog's NormalDialog has only
        // fixed left, middle and right buttons.
        for (int i = 0; i < mBtnTexts.length; i++) {
            if (i > 0) {
                row.addView(line(), new LinearLayout.LayoutParams(1, -1));
            }
            TextView btn = text(mBtnTexts[i],
                    mBtnTextColors[Math.min(i, mBtnTextColors.length - 1)],
                    mBtnTextSizes[Math.min(i, mBtnTextSizes.length - 1)]);
            btn.setGravity(Gravity.CENTER);
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mBtnPressColor));
            press.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            btn.setBackground(press);
            final int index = i;
            btn.setOnClickListener(v -> onBtnClick(index));
            row.addView(btn, new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        root.addView(row);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        // everything is set while building the views
    }

    private TextView text(String s, int color, float sizeSp) {
        TextView tv = new TextView(mContext);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sizeSp);
        return tv;
    }

    private View line() {
        View v = new View(mContext);
        v.setBackgroundColor(dividerColor);
        return v;
    }
}
