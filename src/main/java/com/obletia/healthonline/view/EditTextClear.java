/*
 * Search input that shows a search icon at the start and, only while it has focus and holds text,
 * a clear icon at the end; tapping the clear icon empties the text. Focus changes and text changes
 * both recompute the end icon through one helper. The touch handler reads the end drawable back
 * from the view to decide whether a tap landed on it.
 */
package com.obletia.healthonline.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.obletia.healthonline.R;

/**
 * <p>描述：带清空按钮的搜索框 </p>
 */
public class EditTextClear extends AppCompatEditText {

    private Drawable clearIcon; // 清空按钮
    private Drawable searchIcon; // 搜索图标

    public EditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);

        initIcons(); // 初始化图标
    }

    private void initIcons() {
        clearIcon = getResources().getDrawable(R.mipmap.xt_delete);
        searchIcon = getResources().getDrawable(R.mipmap.xt_search);
        // Only the search icon is set here; the clear icon stays hidden until the field has both
        // focus and text.
        setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
    }


    /**
     * 设置 清空按钮 可见
     */
    private void setClearIconVisiable(boolean visible) {
        // Every call replaces all four compound drawables, so the search icon must be passed again
        // or it would disappear.
        setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, visible ? clearIcon : null, null);
    }

    /**
     * 输入框 焦点改变监听
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus on an empty field keeps the clear icon hidden, because length() is 0.
        setClearIconVisiable(focused && length() > 0);
    }

    /**
     * 文字有改变监听
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisiable(hasFocus() && text.length() > 0);
    }

    /**
     * TouchEvent监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the end drawable, which is null whenever the clear icon is hidden, so the
            // check below also covers the unfocused or empty state.
            Drawable clearDrawable = getCompoundDrawables()[2];
            // 如果右边没有图片，不再处理
            if (clearDrawable == null) {
                return super.onTouchEvent(event);
            }
            // 计算清空按钮的位置
            if (event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - clearDrawable.getBounds().width())) {
                // Clearing fires onTextChanged with empty text, which hides the clear icon again.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
