/*
 * Serializable pair of a page URL and a browser type. toJson turns it into the JSON string that
 * WebViewHolder.loadPage reads back from a Bundle's "params" entry.
 */
package com.ym.ecpark.common.webview.paramters;

import com.ym.ecpark.common.utils.GsonUtil;

import java.io.Serializable;

/**
 * What a page is opened with, handed on as JSON.
 */
public class BrowserParams implements Serializable {
    private String browserUrl;
    private int browserType;

    public String getBrowserUrl() {
        return browserUrl;
    }

    public void setBrowserUrl(String browserUrl) {
        this.browserUrl = browserUrl;
    }

    public void setBrowserType(int browserType) {
        this.browserType = browserType;
    }

    public String toJson() {
        return GsonUtil.toJson(this, BrowserParams.class);
    }
}
