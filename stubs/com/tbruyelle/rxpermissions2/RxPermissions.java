// Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2), not served by any registry:
// only the members this app calls. Own code written from the app's calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

/** Answers permission requests from the host's current grant state; it never prompts the user. */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** On subscribe, emits true once if every permission is granted, else false. */
    public Observable<Boolean> request(final String... permissions) {
        // RxPermissions itself asks the user for any missing permission before emitting.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
                }
                return true;
            }
        });
    }
}
