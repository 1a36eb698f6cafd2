package com.ym.ecpark.common.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.utils.ToastUtil;
import com.ym.ecpark.common.utils.UriUtil;
import com.ym.ecpark.common.webview.paramters.BrowserParams;
import com.ym.ecpark.common.webview.paramters.ButtonBean;

/**
 * H5跳转Android界面具体实现类
 */
public class DefaultUrlActionHandler extends UrlActionHandler {
    /**
     * Set by setActivity and null until then: openUrl then returns false, and handleLink's start
     * attempts throw inside their try blocks.
     */
    private Activity activity;

    /**
     * Other apps are started from this activity, as a context outside an activity can't start
     * them without a new task.
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * This stub and the ones below return false for every input, which under the base contract
     * means the request is not accepted.
     */
    @Override
    public boolean handleCodedRequest(int requestCode, int resultCode, String params, ActionCallback callback) {
        return false;
    }

    @Override
    public boolean handleIndexedRequest(int codeIndex, String params, ActionCallback callback) {
        return false;
    }

    @Override
    public boolean openBrowser(BrowserParams params) {
        return false;
    }

    @Override
    public boolean handleButton(ButtonBean button, ActionCallback callback) {
        return false;
    }

    @Override
    public boolean handleUrl(String url) {
        return false;
    }

    @Override
    public boolean handleLink(String url, LinkCallback callback) {
        if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(AppContext.getContext(), "请安装最新版的微信");
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("tel:") || url.startsWith("sms:")) {
            try {
                // sms: links get ACTION_SENDTO, which opens a message composer addressed to the
                // recipient in the link. tel: links get ACTION_DIAL, which fills the dialer
                // without placing the call.
                Intent intent = new Intent(url.startsWith("sms:") ? Intent.ACTION_SENDTO : Intent.ACTION_DIAL, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the weixin case, a failure here returns false, reporting the link as
                // unhandled.
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean handleWithCallback(String url, ActionCallback callback) {
        return false;
    }

    @Override
    public boolean openUrl(String url, String backupUrl) {
        Context context = activity;
        // With no activity, returns false and does not try backupUrl.
        if (context == null) return false;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // UriUtil.isMapScheme decides which schemes get a view intent. Any other string is
            // treated as a package name, not as a URL.
            if (UriUtil.isMapScheme(scheme)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else {
                // getLaunchIntentForPackage returns null when no launchable app has that package.
                // Starting with that null intent then throws into the catch below, as does a map
                // intent that no activity resolves.
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(url));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Only ActivityNotFoundException is caught here, so any other exception from
                // parsing or starting backupUrl propagates out of openUrl.
                Uri uri = Uri.parse(backupUrl);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            } catch (ActivityNotFoundException ea) {
                ea.printStackTrace();
            }
        }
        // Reached when the activity is null or when backupUrl found no activity either.
        return false;
    }

    @Override
    public boolean handleTripleRequest(String url, String param, String codeText, ActionCallback callback) {
        return false;
    }

    @Override
    public boolean handleQuadRequest(String url, String param, String extra, String codeText, ActionCallback callback) {
        return false;
    }

    @Override
    public boolean handleSpecialScheme(String url) {
        return false;
    }

    @Override
    public boolean handleSpecialWithCallback(String url, ActionCallback callback) {
        return false;
    }

    @Override
    public boolean handleExtra(String url, String ecpark_mall) {
        return false;
    }

    @Override
    public boolean handleDownload(String downloadUrl) {
        return false;
    }
}
