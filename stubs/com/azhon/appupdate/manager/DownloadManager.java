// Stand-in for azhon AppUpdate 2.1.x (com.azhon.appupdate), not served by any registry: only the
// members this app calls.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads apkUrl on a background thread into downloadPath/apkName and reports start, progress
 * (once per percent), done or error to the configuration's listener on the main thread.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private String apkName, apkUrl, downloadPath;
    private UpdateConfiguration configuration = new UpdateConfiguration();

    /** The one manager (its settings stay between calls). */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadManager setApkName(String name) { apkName = name; return this; }

    public DownloadManager setApkUrl(String url) { apkUrl = url; return this; }

    public DownloadManager setDownloadPath(String path) { downloadPath = path; return this; }

    /** Notification icon; no effect (this stand-in shows no notification). */
    public DownloadManager setSmallIcon(int resId) { return this; }

    public DownloadManager setConfiguration(UpdateConfiguration c) { configuration = c; return this; }

    public void download() {
        final String url = apkUrl;
        final File apk = new File(downloadPath, apkName);
        final OnDownloadListener l = configuration.getOnDownloadListener();
        final Handler main = new Handler(Looper.getMainLooper());
        // Downloads on a plain background thread, whereas the library's manager starts its own
        // download service that also shows progress in a notification; here the only report is the
        // configured listener, and nothing is reported at all when that listener is null.
        new Thread(() -> {
            if (l != null) {
                main.post(l::start);
            }
            try {
                apk.getParentFile().mkdirs();
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + con.getResponseCode() + " for " + url);
                }
                final int max = con.getContentLength();
                try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    int n, got = 0;
                    long lastPct = -1;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        got += n;
                        long pct = max > 0 ? 100L * got / max : got;
                        if (l != null && pct != lastPct) {
                            lastPct = pct;
                            final int progress = got;
                            main.post(() -> l.downloading(max, progress));
                        }
                    }
                } finally {
                    con.disconnect();
                }
                if (l != null) {
                    main.post(() -> l.done(apk));
                }
            } catch (Exception e) {
                if (l != null) {
                    main.post(() -> l.error(e));
                }
            }
        }, "apk-download").start();
    }
}
