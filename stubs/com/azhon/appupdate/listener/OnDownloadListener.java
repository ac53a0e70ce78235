// Stand-in for azhon AppUpdate 2.1.x (com.azhon.appupdate), not served by any registry: only the
// members this app calls (the app's listener has no cancel(), so there is none here).
package com.azhon.appupdate.listener;

import java.io.File;

/** Download progress, reported on the main thread. */
public interface OnDownloadListener {
    void start();

    /** @param max content length in bytes (-1 if the server sends none) */
    void downloading(int max, int progress);

    void done(File apk);

    void error(Exception e);
}
