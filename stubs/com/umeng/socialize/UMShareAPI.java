// Stand-in for the Umeng share SDK (com.umeng.socialize, share 6.x/7.x), not served by any
// registry: only the members this app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Entry point that platform activities report their results to. */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Nothing to finish here: this stand-in's ShareAction.share() hands off to the system share
     * and reports at once, so no platform result comes back through the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
