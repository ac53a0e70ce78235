package com.obletia.healthonline;

/**
 * Attribute sets read by index with obtainStyledAttributes. Each array is in ascending attribute-id
 * order, as obtainStyledAttributes requires; attrs.xml declares the attributes in this order.
 */
public class Styleable {

    /**
     * view.SearchView: 0 hint text colour, 1 auto focus, 2 block background colour, 3 block height,
     * 4 text colour, 5 hint, 6 text size.
     */
    public static final int[] Search_View = {
            R.attr.searchHintTextColor,
            R.attr.searchAutoFocus,
            R.attr.searchBlockColor,
            R.attr.searchBlockHeight,
            R.attr.searchTextColor,
            R.attr.searchHint,
            R.attr.searchTextSize
    };
}
