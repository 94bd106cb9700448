/*
 * Posts action-log strings to a fixed endpoint as UTF-8 JSON bodies. All sends share one
 * single-thread executor, so posts go out one at a time in the order send was called, and a slow
 * one delays the rest. The context argument is not kept.
 */
package com.kakao.adfit.common.sal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kakao.adfit.common.report.ErrorReporter;
import com.kakao.adfit.common.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends serialized action logs to the ad server's action-log endpoint.
 */
public final class AdBanner {
    public static final String SAL_URL = "https://mtag.adnetwork.example/sal.api";

    /**
     * Static, so every instance shares the same worker thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AdBanner(@NonNull Context context) {
    }

    /**
     * Returns at once; the log is posted as the request body on a worker thread, and a failed post
     * is reported and dropped.
     */
    public final void send(@NonNull final String log) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(SAL_URL).openConnection();
                    conn.setRequestMethod("POST");
                    // 10 s for connecting and 10 s for reading the reply.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // try-with-resources closes the stream before the response code is read.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(log.getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode waits for the reply; the code is only logged, never checked.
                    Logger.debug("sal sent: " + conn.getResponseCode());
                } catch (Throwable th) {
                    ErrorReporter.getInstance().report(th);
                } finally {
                    // disconnect runs on success and failure alike.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
