/*
 * Hosts the app's web view shell, update prompts, permission gate and a debug panel. onCreate
 * registers the activity in the common context, builds the views and requests permissions; only
 * the permission result callback runs initData, which checks for updates, creates the web view and
 * loads the start page, routes any push_url from the launch intent, and starts push. Later intents
 * arrive through onNewIntent and go through the same routing. The debug panel opens typed URLs
 * through the same openUrl checks as the start page.
 */
package com.ym.ecpark.sxcgd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.easypermission.GrantResult;
import com.ym.ecpark.common.response.ApiError;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.permission.PermissionRequester;
import com.ym.ecpark.common.utils.AppLauncher;
import com.ym.ecpark.common.utils.ToastUtil;
import com.ym.ecpark.common.utils.UriUtil;
import com.ym.ecpark.common.utils.ViewUtil;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.common.webview.SwipeWebView;
import com.ym.ecpark.common.webview.WebViewHolder;
import com.ym.ecpark.common.webview.paramters.BrowserParams;
import com.ym.ecpark.logic.base.manager.LogicManager;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.update.UpdateListener;
import com.ym.ecpark.logic.web.route.WebUrlRouter;
import com.ym.ecpark.sxcgd.activity.base.BaseActivity;

import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener, PermissionRequester.PermissionListener {

    private SwipeWebView swipeWebView;
    private WebViewHolder webHelper;
    private EditText urlInput;
    private Button debugButton;
    private View debugLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so UserSessionManager.clearUserAndHistory can reach this activity's web view
        // through the common context.
        com.ym.ecpark.common.context.AppContext.setActivity(this);

        Logger.getInstance().info("sxcgd_track", "MainActivity onCreate ");

        setContentView(R.layout.activity_main);
        initViews();

        // Everything past the views waits for PermissionRequester, which calls back
        // onPermissionResult or onPermissionDenied.
        requestPermissions();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the launch one.
        setIntent(intent);
        parseIntent(intent);
    }

    public void parseIntent(Intent intent) {
        Logger.getInstance().info("sxcgd_push", "MainActivity parseIntent ");
        if(intent == null) {
            return;
        }

        // A launch without the push_url extra passes null on to WebUrlRouter; this method does not
        // filter it.
        String url = intent.getStringExtra("push_url");
        Logger.getInstance().info("sxcgd_push", "MainActivity parseIntent url = " + url);
        WebUrlRouter.getInstance().open(activity, url);

    }

    private void initViews() {
        swipeWebView = findViewById(R.id.swipeWebView);
        urlInput = findViewById(R.id.etInputUrl);
        debugButton = findViewById(R.id.btnDebug);
        debugButton.setOnClickListener(this);
        debugLayout = findViewById(R.id.llDebug);
        findViewById(R.id.btnOpenUrl).setOnClickListener(this);
        findViewById(R.id.btnCloseDebug).setOnClickListener(this);
        findViewById(R.id.btnTestCrash).setOnClickListener(this);

        // Both start hidden; the panel opens from debugButton and closes from btnCloseDebug or the
        // back key.
        debugButton.setVisibility(View.GONE);
        debugLayout.setVisibility(View.GONE);
    }

    /**
     * Must run before openUrl, which hands pages to webHelper; the web view fills the swipe
     * container, which then gets its refresh color and its own initialization.
     */
    private void initWebView() {
        webHelper = new WebViewHolder(this);
        swipeWebView.addView(webHelper.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        swipeWebView.setColorSchemeResources(R.color.main_color_blue);
        swipeWebView.initWebView();

        webHelper.setListener(new WebViewHolder.Listener() {

        });
        openUrl("https://webapp.example/");

    }

    /**
     * Empty text and anything UriUtil.isUrl refuses end with a toast; a valid address is wrapped
     * as BrowserParams with browser type 4, serialized to JSON under the bundle key params, and
     * handed to webHelper.loadPage.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(activity, "地址不能为空");
            return;
        }
        if (!UriUtil.isUrl(url)) {
            ToastUtil.showToast(activity, "非法地址");
            return;
        }
        Bundle bundle = new Bundle();
        BrowserParams params = new BrowserParams();
        params.setBrowserUrl(url);
        params.setBrowserType(4);
        bundle.putString("params", params.toJson());
        webHelper.loadPage(bundle);
    }


    /**
     * The update check only starts an async request, so the web view is built and the intent
     * routed without waiting for its answer.
     */
    private void initData() {
        checkUpdate(false);
        initWebView();
        parseIntent(getIntent());
        LogicManager.getInstance().getPushService().startPush();
    }

    /**
     * With showFeedback false the check is silent: no loading dialog, no up-to-date toast and no
     * error toast. Update dialogs still appear when an update exists.
     */
    public void checkUpdate(final boolean showFeedback) {
        if (showFeedback) {
            showLoadingDialog();
        }
        LogicManager.getInstance().getConfigService().checkUpdate(new UpdateListener() {
            @Override
            public void onSuccess(UpdateInfoBean bean) {
                if (showFeedback) {
                    dismissLoadingDialog();
                }
                if (bean == null) {
                    return;
                }

                // isNew 1 with updateType 1 opens the forced dialog, isNew 1 with any other type
                // the optional one; any other isNew only shows a toast, and only when feedback was
                // requested.
                if (bean.getIsNew() == 1) {
                    // 1 为强制更新
                    if (bean.getUpdateType() == 1) {
                        showForceUpdateDialog(bean);
                    } else {
                        showOptionalUpdateDialog(bean);
                    }
                } else if (showFeedback) {
                    ToastUtil.showToast(activity, "已经是最新版本");
                }

            }

            @Override
            public void onError(ApiError error) {
                if (showFeedback) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(activity, error.getMessage());
                }
            }
        });

    }


    /**
     * The user can dismiss this dialog with back or the negative button; the positive button
     * closes it before starting the download route.
     */
    private void showOptionalUpdateDialog(final UpdateInfoBean updateInfo) {
        if (updateInfo == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadUpdate(activity, updateInfo);
            }
        });
        builder.setMessage(updateInfo.getContent());
        builder.create().show();

    }

    /**
     * downloadType 1 opens the store page for this app's own package name; any other value opens
     * getDownLoadUrl, so that URL must be set for those types.
     */
    private void downloadUpdate(Context context, UpdateInfoBean updateInfo) {
        if (context == null || updateInfo == null) {
            return;
        }
        // 1 为跳转应用市场下载
        if (updateInfo.getDownloadType() == 1) {
            AppLauncher.openMarket(context, context.getPackageName());
        } else {
            AppLauncher.openUri(context, updateInfo.getDownLoadUrl());
        }

    }

    public void showForceUpdateDialog(final UpdateInfoBean updateInfo) {
        if (updateInfo == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancel disabled and the button kept from dismissing, the dialog stays up after each
        // download attempt, so the button can be pressed again.
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", null);
        builder.setMessage(updateInfo.getContent());
        AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show, so that the button does not dismiss the forced dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadUpdate(activity, updateInfo);
            }
        });

    }


    private void requestPermissions() {
        PermissionRequester.request(this, this);
    }

    @Override
    public void onPermissionResult(Map<String, GrantResult> resultMap) {
        initData();
    }

    @Override
    public void onPermissionDenied(String permission) {
        // This dialog has no cancel path; its only button tries the system settings screen and
        // then finishes the activity, even when that launch throws.
        showPermissionDialog();
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("应用程序需要您开启电话，定位和外置存贮卡读取权限后才可以正常使用，请前往系统设置中授予应用权限。")
                .setNeutralButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    }

                }).setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open debug panel; otherwise the web view decides what back does.
        if (debugLayout.getVisibility() == View.VISIBLE) {
            ViewUtil.setVisibilityIfChanged(debugLayout, View.GONE);
            return;
        }
        webHelper.goBack();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpenUrl:
                openUrl(urlInput.getText().toString());
                break;
            case R.id.btnDebug:
                ViewUtil.setVisibilityIfChanged(debugLayout, View.VISIBLE);
                break;
            case R.id.btnCloseDebug:
                ViewUtil.setVisibilityIfChanged(debugLayout, View.GONE);
                break;
            case R.id.btnTestCrash:
                // Opens a fixed native-route URL through WebUrlRouter, the same router used for
                // push_url.
                WebUrlRouter.getInstance().open(this, "sx://open.control.native?wapp_type=0&wapp_url=http%3a%2f%2fstaging.webapp.example%2f%23%2fmessageMap%3fmsgType%3d6%26msgId%3d5e9556a702d47e0006336266");
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until initWebView has run, which is why UserSessionManager checks for null.
     */
    public CustomWebView getWebView() {
        if (webHelper != null) {
            return webHelper.getWebView();
        }
        return null;
    }
}
