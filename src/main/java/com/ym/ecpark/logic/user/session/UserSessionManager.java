/*
 * Keeps the signed-in UserInfo in memory and mirrors it to UserStorage: the constructor loads the
 * stored user so the token and user id survive a restart, setCurrentUser saves every change, and
 * clearUser wipes both. logout clears WebView databases, cookies and web storage before dropping
 * the user.
 */
package com.ym.ecpark.logic.user.session;

import android.os.Handler;
import android.os.Looper;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.network.ApiService;
import com.ym.ecpark.common.utils.WebViewUtil;
import com.ym.ecpark.logic.user.bean.UserInfo;
import com.ym.ecpark.logic.user.storage.UserStorage;

public class UserSessionManager extends ApiService {


    private UserInfo currentUser;
    private UserStorage userStorage = new UserStorage();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserSessionManager() {
        currentUser = userStorage.load();
    }
    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;
        userStorage.save(currentUser);
    }

    public void clearUser() {
        userStorage.clear();
        currentUser = null;
    }

    /**
     * Returns null when no user is loaded; getUserId below does the same.
     */
    public String getToken() {
        if (currentUser != null) {
            return currentUser.getToken();
        }
        return null;
    }

    public String getUserId() {
        if (currentUser != null) {
            return currentUser.getUserId();
        }
        return null;
    }


    public void logout() {
        WebViewUtil.clearWebViewDatabases(AppContext.getContext());
        WebViewUtil.clearCookies(AppContext.getContext());
        WebViewUtil.clearWebStorage();
        // 清理本地用户数据
        clearUserAndHistory();
    }

    public void clearUserAndHistory() {
        clearUser();

        // The history flag is set only when an activity and its web view exist; otherwise only the
        // user data is cleared.
        if (AppContext.getActivity() != null && AppContext.getActivity().getWebView() != null) {
            AppContext.getActivity().getWebView().setNeedClearHistory(true);
        }
    }
}
