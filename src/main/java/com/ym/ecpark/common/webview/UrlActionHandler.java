/*
 * Declares the contract for turning web-page requests into native actions. Each handler method
 * gets the request's URL or parameters and returns true if it accepts the request, or false to
 * leave it. Handlers that start screens get their Activity through setActivity, and methods given
 * an ActionCallback can report a URL and a result string to it.
 */
package com.ym.ecpark.common.webview;

import android.app.Activity;

import com.ym.ecpark.common.webview.paramters.BrowserParams;
import com.ym.ecpark.common.webview.paramters.ButtonBean;

/**
 * H5跳转Android界面管理类
 */
public abstract class UrlActionHandler {

    /**
     * Subclasses may ignore the activity.
     */
    public abstract void setActivity(Activity activity);

    /**
     * 返回布尔值表示是否接受处理这次请求
     */
    public abstract boolean handleCodedRequest(int requestCode, int resultCode, String params, ActionCallback callback);

    public abstract boolean handleIndexedRequest(int codeIndex, String params, ActionCallback callback);

    public abstract boolean openBrowser(BrowserParams params);

    public abstract boolean handleButton(ButtonBean button, final ActionCallback callback);

    public abstract boolean handleUrl(String url);

    public abstract boolean handleLink(String url, LinkCallback callback);

    public abstract boolean handleWithCallback(String url, ActionCallback callback);

    public abstract boolean openUrl(String url, String backupUrl);

    public abstract boolean handleTripleRequest(String url, String param, String codeText, ActionCallback callback);

    public abstract boolean handleQuadRequest(String url, String param, String extra, String codeText, ActionCallback callback);

    public abstract boolean handleSpecialScheme(String url);

    public abstract boolean handleSpecialWithCallback(String url, ActionCallback callback);

    public abstract boolean handleExtra(String url, String ecpark_mall);

    public abstract boolean handleDownload(String downloadUrl);

    /**
     * Declares no methods, and DefaultUrlActionHandler receives it in handleLink without calling
     * it.
     */
    public interface LinkCallback {
    }

    public interface ActionCallback {

        /**
         * Gets the URL a request concerned and that request's result as a string.
         */
        void onResult(String url, String result);
    }


}
