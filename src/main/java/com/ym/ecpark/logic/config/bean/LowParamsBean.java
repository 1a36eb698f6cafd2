/*
 * Carries device-describing values (screen size, model, platform code, OS version, brand and
 * openUuid) under Gson keys D1 to D7. Java callers can only write it through setters; the values
 * are read back only by toString or by serialization that reads fields directly.
 */
package com.ym.ecpark.logic.config.bean;

import com.google.gson.annotations.SerializedName;

public class LowParamsBean {

    /**
     * Uses the same D1 key as HighParamsBean.openUuid, so both beans carry this id under one name.
     */
    @SerializedName("D1")
    private String openUuid;
    @SerializedName("D2")
    private int screenWidth;  //屏幕宽度
    @SerializedName("D3")
    private int screenHeight; //屏幕高度
    @SerializedName("D4")
    private String deviceModel; //设备型号
    /**
     * platform is a bare int code that stays 0 when never set.
     */
    @SerializedName("D5")
    private int platform; //客户端平台
    @SerializedName("D6")
    private String systemVersion; //操作系统版本
    @SerializedName("D7")
    private String brand; //手机品牌


    public void setOpenUuid(String openUuid) {
        this.openUuid = openUuid;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        return "LowParamsBean{" +
                "openUuid='" + openUuid + '\'' +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", deviceModel='" + deviceModel + '\'' +
                ", platform=" + platform +
                ", systemVersion='" + systemVersion + '\'' +
                ", brand='" + brand + '\'' +
                '}';
    }
}
