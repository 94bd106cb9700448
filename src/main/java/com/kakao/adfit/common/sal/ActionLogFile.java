/*
 * Persists one ActionLog as a UTF-8 text file named adfit.sal in the app cache directory, created
 * on construction if absent. load reads all lines and parse rebuilds the log from them; save
 * overwrites the file with the full log; clear deletes and recreates it empty. Read, parse and
 * write errors are caught here, so callers get a log back even from an unreadable file, while a
 * failure to create the file escapes as an unchecked IOException.
 */
package com.kakao.adfit.common.sal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kakao.adfit.common.report.ErrorReporter;
import com.kakao.adfit.common.util.Clock;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

public final class ActionLogFile {
    public final Context context;
    public final Clock clock;
    public final File file;

    @NonNull
    public final Context getContext() {
        return this.context;
    }

    public ActionLogFile(@NonNull Context context, @NonNull Clock clock) {
        this.context = context;
        this.clock = clock;
        this.file = new File(this.context.getCacheDir(), "adfit.sal");
        // An IOException while creating the file propagates unchecked out of the constructor.
        ensureFile();
    }

    public ActionLogFile(@NonNull Context context) {
        this(context, Clock.Companion.getDefault());
    }

    private final void ensureFile() {
        try {
            if (!this.file.getParentFile().exists()) {
                this.file.getParentFile().mkdirs();
            }
            if (!this.file.exists()) {
                this.file.createNewFile();
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @NonNull
    public final ActionLog load() {
        List<String> list = null;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(this.file), StandardCharsets.UTF_8), 8192)) {
            list = TextStreamsKt.readLines(reader);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return parse(list);
    }

    @NonNull
    public final ActionLog parse(List<String> list) {
        ActionLog aDailyLog = new ActionLog();
        // A null or empty line list means no stored day, so the log gets today's date from the
        // clock and no counts.
        if (!(list == null || list.isEmpty())) {
            try {
                // The first line is the date; the loop below still visits it, but a date line
                // without '#' splits into one part and is skipped.
                aDailyLog.setDate(list.get(0));
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    List<String> parts = StringsKt.split(it.next(), new String[]{"#"}, false, 0);
                    if (parts.size() > 1) {
                        String adUnitId = parts.get(0);
                        ActionLog.ActionCounts actionCounts = new ActionLog.ActionCounts();
                        // Save ends every pair with a comma, so the line u1#a=2, splits into a=2
                        // and an empty piece; the empty piece has no '=' and is skipped.
                        for (String piece : StringsKt.split(parts.get(1), new String[]{","}, false, 0)) {
                            List<String> pair = StringsKt.split(piece, new String[]{"="}, false, 0);
                            if (pair.size() > 1) {
                                actionCounts.put(pair.get(0), pair.get(1));
                            }
                        }
                        aDailyLog.getCounts().put(adUnitId, actionCounts);
                    }
                }
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(th);
            }
        } else {
            aDailyLog.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Long.valueOf(this.clock.millis())));
        }
        return aDailyLog;
    }

    // Format: the date on the first line, then one line per ad unit: adUnitId#actionId=count,...
    public final void save(@NonNull ActionLog aDailyLog) {
        StringBuilder sb = new StringBuilder();
        sb.append(aDailyLog.getDate());
        sb.append(System.lineSeparator());
        // HashMap iteration order decides line order, which parse does not depend on.
        for (Map.Entry<String, ActionLog.ActionCounts> entry : aDailyLog.getCounts().entrySet()) {
            String adUnitId = entry.getKey();
            ActionLog.ActionCounts actionCounts = entry.getValue();
            sb.append(adUnitId);
            sb.append("#");
            Iterator<Map.Entry<String, String>> it = actionCounts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry2 = it.next();
                String actionId = entry2.getKey();
                String count = entry2.getValue();
                sb.append(actionId);
                sb.append("=");
                sb.append(count);
                sb.append(",");
            }
            sb.append(System.lineSeparator());
        }
        // FileOutputStream truncates the file, so each save replaces its whole content instead of
        // appending.
        try (BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(this.file), StandardCharsets.UTF_8), 8192)) {
            writer.write(sb.toString());
        } catch (Throwable th) {
            // write failures are ignored
        }
    }

    public final void clear() {
        // Deleting then recreating leaves an empty file, which load turns into a fresh log dated
        // today.
        if (this.file.exists()) {
            this.file.delete();
        }
        ensureFile();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
