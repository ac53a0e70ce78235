// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), not served by any registry: only
// the members this app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Collects the settings of an options picker; the fields are read by {@link OptionsPickerView}. */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String titleText = "";
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    /** Kept for callers; android.widget.NumberPicker has no divider colour setter. */
    public int dividerColor = 0xFFD5D5D5;
    /** Kept for callers; android.widget.NumberPicker has no line spacing setter. */
    public float lineSpacingMultiplier = 1.6f;
    public int textColorCenter = 0xFF2A2A2A;
    public int contentTextSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { titleText = text; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    public OptionsPickerBuilder setDividerColor(int color) { dividerColor = color; return this; }

    public OptionsPickerBuilder setLineSpacingMultiplier(float m) { lineSpacingMultiplier = m; return this; }

    /** Colour of the items (NumberPicker colours all items the same; applied on API 29+). */
    public OptionsPickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }

    /** Item text size in sp (applied on API 29+). */
    public OptionsPickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
