// Stand-in for azhon AppUpdate 2.1.x (com.azhon.appupdate), not served by any registry: only the
// members this app calls.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListener;

/**
 * Download options. Only the listener is used by this stand-in's DownloadManager; the boolean
 * flags (log, install page, resume, notification, forced) are accepted and have no effect.
 */
public class UpdateConfiguration {
    private OnDownloadListener onDownloadListener;

    public UpdateConfiguration setEnableLog(boolean b) { return this; }

    public UpdateConfiguration setJumpInstallPage(boolean b) { return this; }

    public UpdateConfiguration setBreakpointDownload(boolean b) { return this; }

    public UpdateConfiguration setShowNotification(boolean b) { return this; }

    public UpdateConfiguration setForcedUpgrade(boolean b) { return this; }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener l) { onDownloadListener = l; return this; }

    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }
}
