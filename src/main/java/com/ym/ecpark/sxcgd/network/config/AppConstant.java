/*
 * Holds shared constants for HTTP requests: a UTF-8 charset and OkHttp media types for JSON,
 * URL-encoded and form-data bodies, plus a cache directory path resolved once when the class
 * loads. BROWSER_PHOTO_DIR is built from CACHE_DIR, so static initialization order matters.
 */
package com.ym.ecpark.sxcgd.network.config;

import android.content.Context;
import android.os.Environment;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.log.core.Logger;

import java.io.File;
import java.nio.charset.Charset;

import okhttp3.MediaType;

/*
 *
 *  描述: 常量参数类
 *
 */
public class AppConstant {

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    public static final MediaType FORM_DATA_MEDIA_TYPE = MediaType.parse("application/form-data; charset=UTF-8");

    /**
     * Computed once from the application context; stays null if that context is null.
     */
    public static final String CACHE_DIR = getCacheDir(AppContext.getContext());

    /**
     * Must stay declared below CACHE_DIR, or it would read that field before it is set.
     */
    public static final String BROWSER_PHOTO_DIR = CACHE_DIR + "/images/browserPhoto/";

    public static String getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        String cachePath;
        // Returns null when shared external storage is unavailable.
        File extFile = context.getExternalFilesDir("sxcgd");
        if (extFile == null) {
            // Fall back to the conventional app-specific external path
            cachePath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/sxcgd" + File.separator;
        } else {
            // The trailing separator lets callers append names directly.
            cachePath = extFile.getAbsolutePath() + File.separator;
        }
        Logger.getInstance().log("sxcgd_log", "AppConstant getCacheDir cachePath = " + cachePath);
        return cachePath;
    }
}
