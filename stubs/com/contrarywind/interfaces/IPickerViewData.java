// Stand-in for Android-PickerView 4.1.x (wheelview module, com.contrarywind), not served by any
// registry: only the members this app calls.
package com.contrarywind.interfaces;

/** A picker item that supplies its own label. */
public interface IPickerViewData {
    String getPickerViewText();
}
