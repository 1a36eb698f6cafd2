/*
 * Read-only view of a version check answer: whether there is a new version, whether updating is
 * forced, the release notes, and how and where to download.
 */
package com.ym.ecpark.logic.config.bean;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

/**
 * Version check answer, filled by Gson from the envelope's data.
 */
public class UpdateInfoBean extends BaseResponseBean {
    // 1 有新版本
    private int isNew;
    // 1 强制更新
    private int updateType;
    /**
     * Fields absent from the JSON keep Java defaults: 0 for the ints and null for the strings.
     */
    private String content;
    // 1 应用市场下载
    private int downloadType;
    private String downLoadUrl;

    public int getIsNew() {
        return isNew;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getContent() {
        return content;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
