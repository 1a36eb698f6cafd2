/*
 * Each level method funnels into write. write filters by priority, adds the user id, prints to
 * logcat and passes a timestamped line to writeFile. writeFile moves to the next numbered file
 * when the current one would pass the size limit, and deletes the file that falls out of the kept
 * window. Config, user id and file number are all guarded by the instance lock that init,
 * setUserId and write share.
 */
package com.ym.ecpark.common.log.core;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's one logger. Lines at or above the config's priority go to the console and, when file
 * output is on, to numbered log files of at most maxFileSize bytes, of which the newest
 * maxFileCount are kept. Before init it writes everything to the console. It never throws.
 */
public class Logger {
    private static final Logger instance = new Logger();

    private LogConfig config = new LogConfig.Builder(null).build();
    private String userId;
    /**
     * Number of the file that lines are appended to; only writeFile raises it and only init resets
     * it.
     */
    private int fileIndex;

    public static Logger getInstance() {
        return instance;
    }

    public synchronized void init(LogConfig config) {
        this.config = config;
        fileIndex = 0;
        String[] names = config.fileEnabled ? config.getLogDir().list() : null;
        if (names == null) {
            return;
        }
        // Goes on in the newest file a former run left.
        String head = config.prefix + config.tag + "_";
        for (String name : names) {
            if (name.startsWith(head) && name.endsWith(".log")) {
                try {
                    // The number sits between head and ".log": with head "log_", "log_7.log" gives
                    // 7. A name like "log_a.log" fails to parse and is skipped.
                    fileIndex = Math.max(fileIndex, Integer.parseInt(name.substring(head.length(), name.length() - 4)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /**
     * Marks every line written from now on with the signed-in user's id.
     */
    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, false);
    }

    public void info(String tag, String msg) {
        write(Log.INFO, tag, msg, false);
    }

    public void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, false);
    }

    public void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg, false);
    }

    /**
     * Keeps the line in the log file whatever the priority; it is not shown on the console.
     */
    public void record(String tag, String msg) {
        write(Log.INFO, tag, msg, true);
    }

    private synchronized void write(int priority, String tag, String msg, boolean record) {
        // record() lines skip the priority filter; every other line below config.priority is
        // dropped before any work is done.
        if (!record && priority < config.priority) {
            return;
        }
        // String.valueOf turns a null message into "null". With user id "u1", the text "hi"
        // becomes "[u1] hi".
        String text = userId == null ? String.valueOf(msg) : "[" + userId + "] " + msg;
        try {
            if (config.consoleEnabled && !record) {
                Log.println(priority, tag, text);
            }
            if (config.fileEnabled) {
                // Each file line holds the time to the millisecond, the numeric level (3 for
                // DEBUG, 4 for INFO, 6 for ERROR), the tag and the text, encoded as UTF-8.
                writeFile(String.format(Locale.US, "%s %d %s: %s\n",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()),
                        priority, tag, text).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any failure while printing or writing is reported to logcat and swallowed here, so
            // no caller sees it.
            Log.w("Logger", "log write failed", e);
        }
    }

    private void writeFile(byte[] line) throws IOException {
        File dir = config.getLogDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = logFile(fileIndex);
        // The size check counts the new line. A file that does not exist yet takes the line
        // whatever its length. Example: with maxFileCount 2, moving from file 4 to file 5 deletes
        // file 3, leaving 4 and 5.
        if (file.exists() && file.length() + line.length > config.maxFileSize) {
            fileIndex++;
            file = logFile(fileIndex);
            File oldest = logFile(fileIndex - config.maxFileCount);
            if (oldest.exists()) {
                oldest.delete();
            }
        }
        OutputStream out = new FileOutputStream(file, true);
        try {
            out.write(line);
        } finally {
            out.close();
        }
    }

    private File logFile(int index) {
        return new File(config.getLogDir(), config.prefix + config.tag + "_" + index + ".log");
    }
}
