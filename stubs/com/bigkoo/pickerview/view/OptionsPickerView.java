// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), not served by any registry: only
// the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Bottom dialog with a title bar (cancel, title, confirm) and one NumberPicker column per level.
 * Column 2 lists the sub-list of the item chosen in column 1, column 3 that of columns 1+2; a
 * missing or empty list shows one blank row (index 0). Confirm reports the indexes and closes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private List<T> opts1;
    private List<List<T>> opts2;
    private List<List<List<T>>> opts3;
    private Dialog dialog;
    private NumberPicker[] cols;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        opts1 = options1;
        opts2 = options2;
        opts3 = options3;
        dialog = null;
    }

    /** Opens the picker dialog (built on the first call after setPicker). */
    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    private Dialog build() {
        Context c = b.context;
        final Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        TextView cancel = label("取消", b.cancelColor);
        TextView title = label(b.titleText, Color.BLACK);
        TextView submit = label("确定", b.submitColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(c);
        int n = opts3 != null ? 3 : opts2 != null ? 2 : 1;
        cols = new NumberPicker[n];
        for (int i = 0; i < n; i++) {
            cols[i] = new Column(c, i);
            cols[i].setWrapSelectorWheel(false);
            cols[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Builder text colour and size reach the wheels only on API 29 and above here, because
            // NumberPicker gained setTextColor and setTextSize in API 29; the library draws its
            // own wheel and applies them on every API level.
            if (Build.VERSION.SDK_INT >= 29) {
                cols[i].setTextColor(b.textColorCenter);
                cols[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        b.contentTextSize, c.getResources().getDisplayMetrics()));
            }
            final int col = i;
            cols[i].setOnValueChangedListener((p, oldVal, newVal) -> fill(col + 1));
            wheels.addView(cols[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(wheels);
        fill(0);
        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            int[] idx = new int[3];
            for (int i = 0; i < cols.length; i++) {
                idx[i] = cols[i].getValue();
            }
            d.dismiss();
            if (b.listener != null) {
                b.listener.onOptionsSelect(idx[0], idx[1], idx[2], v);
            }
        });
        d.setContentView(root);
        Window w = d.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return d;
    }

    private TextView label(String text, int color) {
        TextView tv = new TextView(b.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        int p = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        return tv;
    }

    /** Loads column {@code col} from the selection of the columns before it, at index 0. */
    private void fill(int col) {
        if (cols == null || col >= cols.length || cols[col] == null) {
            return;
        }
        List<?> items = col == 0 ? opts1 : (List<?>) (col == 1 ? at(opts2, cols[0].getValue())
                : at((List<?>) at(opts3, cols[0].getValue()), cols[1].getValue()));
        String[] names = new String[items == null || items.isEmpty() ? 1 : items.size()];
        for (int i = 0; i < names.length; i++) {
            Object o = items == null || items.isEmpty() ? "" : items.get(i);
            names[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        NumberPicker p = cols[col];
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(names.length - 1);
        p.setDisplayedValues(names);
        p.setValue(0);
    }

    private static Object at(List<?> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    /** A NumberPicker whose setValue (also from code, e.g. a test) refreshes the next columns. */
    private class Column extends NumberPicker {
        private final int col;

        Column(Context context, int col) {
            super(context);
            this.col = col;
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            fill(col + 1);
        }
    }
}
