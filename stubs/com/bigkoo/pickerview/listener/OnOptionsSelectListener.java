// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), not served by any registry: only
// the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the chosen index of each column (0 for a missing or empty column). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
