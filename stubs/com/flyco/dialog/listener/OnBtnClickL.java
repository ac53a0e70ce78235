// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog), not served by any registry: only the members
// this app calls.
package com.flyco.dialog.listener;

/** Click callback of one button of an alert dialog. */
public interface OnBtnClickL {
    void onBtnClick();
}
