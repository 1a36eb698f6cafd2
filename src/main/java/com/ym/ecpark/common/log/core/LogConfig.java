/*
 * Immutable settings for Logger, made through the nested Builder. The Builder starts from
 * defaults, and each setter replaces one value. build() copies the values into package-private
 * final fields that Logger reads directly. Log files go in a "log" folder under the app's files
 * directory and are named from prefix, tag and a running number.
 */
package com.ym.ecpark.common.log.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * How Logger writes: to the console, to log files in the app's own storage, or both.
 */
public class LogConfig {
    final Context context;
    final String tag;
    final int maxFileCount;
    final long maxFileSize;
    final boolean consoleEnabled;
    final boolean fileEnabled;
    final String prefix;
    final int priority;

    private LogConfig(Builder builder) {
        context = builder.context;
        tag = builder.tag;
        maxFileCount = builder.maxFileCount;
        maxFileSize = builder.maxFileSize;
        consoleEnabled = builder.consoleEnabled;
        // File output is switched off when there is no context. Logger only calls getLogDir, which
        // dereferences context, once fileEnabled is true.
        fileEnabled = builder.fileEnabled && builder.context != null;
        prefix = builder.prefix;
        priority = builder.priority;
    }

    File getLogDir() {
        return new File(context.getFilesDir(), "log");
    }

    public static class Builder {
        private final Context context;
        private String tag = "log";
        private int maxFileCount = 2;
        /**
         * 1024 * 1024 = 1048576 bytes per file before Logger moves on to the next number.
         */
        private long maxFileSize = 1024 * 1024;
        private boolean consoleEnabled = true;
        private boolean fileEnabled;
        /**
         * Goes in front of tag in file names: prefix "app_" with tag "log" gives app_log_0.log,
         * app_log_1.log and so on.
         */
        private String prefix = "";
        /**
         * VERBOSE is the lowest level, so by default every line passes the filter.
         */
        private int priority = Log.VERBOSE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setMaxFileCount(int maxFileCount) {
            this.maxFileCount = maxFileCount;
            return this;
        }

        public Builder setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder setConsoleEnabled(boolean consoleEnabled) {
            this.consoleEnabled = consoleEnabled;
            return this;
        }

        public Builder setFileEnabled(boolean fileEnabled) {
            this.fileEnabled = fileEnabled;
            return this;
        }

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        /**
         * The lowest android.util.Log level that is written.
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
