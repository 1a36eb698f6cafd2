/*
 * String helpers that strip whitespace with a regex, URL-encode values containing characters
 * outside printable ASCII, and make a random UUID without dashes.
 */
package com.ym.ecpark.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * \s* already covers tab, CR and LF, so replaceAll strips every whitespace character; for
     * example " a b\n" becomes "ab".
     */
    private final static Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    public static String removeWhitespace(String str) {
        String result;
        if (str != null) {
            Matcher matcher = WHITESPACE_PATTERN.matcher(str);
            result = matcher.replaceAll("");
        } else {
            result = "";
        }

        return result;
    }

    /**
     * 去掉换行符，含控制字符或非ASCII字符时做URL编码
     */
    public static String encodeIfNeeded(String value) {
        // Empty or null input returns the four-letter text "null", not a null reference.
        if (TextUtils.isEmpty(value)) {
            return "null";
        }

        // Newlines are removed before the scan, so a value whose only control characters are \n is
        // returned unencoded; \r still triggers encoding.
        value = value.replace("\n", "");
        int len = value.length();
        for (int i = 0; i < len; ++i) {
            char c = value.charAt(i);
            // Any char up to 0x1F or from 0x7F upward makes the whole string URL-encoded at once,
            // e.g. "café" becomes "caf%C3%A9"; plain printable ASCII, spaces included, is returned
            // as is.
            if (c <= 0x1F || c >= 0x7F) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public static String generateUuid() {
        String uuid;
        try {
            // Gives 32 hex characters; null only if UUID generation throws.
            uuid = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            uuid = null;
        }
        return uuid;
    }
}
