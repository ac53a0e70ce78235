// Stand-in for the Umeng share SDK (com.umeng.socialize, share 6.x/7.x), not served by any
// registry: only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

/** A share image: a drawable resource or an image URL (not sent by this stand-in's text share). */
public class UMImage {
    public final int resId;
    public final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
