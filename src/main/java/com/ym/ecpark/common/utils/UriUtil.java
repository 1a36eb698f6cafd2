/*
 * Inspects and decodes URL strings: a regex check for a scheme prefix, host, scheme and
 * query-parameter lookups built on parseUri, percent-decoding, and a match against three map-app
 * schemes. On empty input the methods return null or false, and the lookups also return null when
 * parsing or reading fails.
 */
package com.ym.ecpark.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriUtil {

    public static boolean isMapScheme(String scheme) {
        // Exact, case-sensitive comparison; a null scheme gives false.
        return "baidumap".equals(scheme) || "amapuri".equals(scheme) || "androidamap".equals(scheme);
    }

    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Pattern pattern = Pattern.compile("^([\\s\\S]{1,20})://([\\s\\S]*)$");
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = parseUri(url);
        if (uri == null) {
            return null;
        }

        // Null when the string has no authority part, such as a plain relative path.
        return uri.getHost();
    }

    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = parseUri(url);
        if (uri == null) {
            return null;
        }

        return uri.getScheme();
    }

    /**
     * Uri.parse does not validate its input, so most malformed strings still produce a Uri; the
     * catch only covers exceptions it does throw.
     */
    public static Uri parseUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }

        try {
            return Uri.parse(uriString);
        } catch (Exception e) {
        }

        return null;
    }

    public static String decodeUrl(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }

        try {
            // Turns %XX sequences into UTF-8 characters and '+' into a space.
            return URLDecoder.decode(uriString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getQueryParameter(String uriString, String key) {
        Uri uri = parseUri(uriString);
        if (uri == null) {
            return null;
        }

        String result = null;
        try {
            // getQueryParameter throws for opaque URIs such as mailto:x, which the catch turns
            // into null; a key that is absent also gives null.
            result = uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
