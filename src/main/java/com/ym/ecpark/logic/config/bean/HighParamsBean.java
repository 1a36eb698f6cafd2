/*
 * Holds client parameters (request and device ids, app version, OS locale, channel, network type,
 * location, login token, user id and a few integer fields) that Gson writes under short keys. Each
 * field is a plain getter/setter pair with no checks, so whatever a caller sets is sent as is.
 * Primitive fields that are never set go out as 0, except latitude and longitude, which start at
 * LocationManager.UNKNOWN. The openUuid key D1 is the same one LowParamsBean uses.
 */
package com.ym.ecpark.logic.config.bean;

import com.google.gson.annotations.SerializedName;
import com.ym.ecpark.common.location.LocationManager;
import com.ym.ecpark.logic.base.bean.BaseBean;

public class HighParamsBean extends BaseBean {

    /**
     * The wire name comes from the annotation, so a Java field can be renamed freely, while
     * changing a key such as A1 changes what the receiver sees.
     */
    @SerializedName("A1")
    private String requestId;
    @SerializedName("D1")
    private String openUuid;
    //应用版本
    @SerializedName("A2")
    private String version;
    //操作系统国家
    @SerializedName("A3")
    private String osCountry;
    //操作系统语言
    @SerializedName("A4")
    private String osLanguage;
    //渠道
    @SerializedName("A5")
    private String channel;
    //网络类型
    @SerializedName("A6")
    private String networkType;

    /**
     * Starts at LocationManager.UNKNOWN instead of Java's default 0, so a bean that never got a
     * location sends that marker value; longitude below does the same.
     */
    @SerializedName("A7")
    private double latitude = LocationManager.UNKNOWN;  //当前纬度
    @SerializedName("A8")
    private double longitude = LocationManager.UNKNOWN; //当前经度

    @SerializedName("A9")
    private String token; //用户的登录后的token

    @SerializedName("A10")
    private String userId; //用户的登录后的用户id

    /**
     * route, lastLoginTime and channelMark have no marker value, so an unset field cannot be told
     * apart from an explicit 0 on the wire.
     */
    @SerializedName("A11")
    private int route;

    @SerializedName("A12")
    private long lastLoginTime; //上次登录行为的时间戳

    @SerializedName("A13")
    private int channelMark;


    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getOpenUuid() {
        return openUuid;
    }

    public void setOpenUuid(String openUuid) {
        this.openUuid = openUuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsCountry() {
        return osCountry;
    }

    public void setOsCountry(String osCountry) {
        this.osCountry = osCountry;
    }

    public String getOsLanguage() {
        return osLanguage;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getChannelMark() {
        return channelMark;
    }

    public void setChannelMark(int channelMark) {
        this.channelMark = channelMark;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Built by string concatenation, so a null String field shows as the text null inside the
     * quotes, e.g. requestId='null'.
     */
    @Override
    public String toString() {
        return "HighParamsBean{" +
                "requestId='" + requestId + '\'' +
                ", openUuid='" + openUuid + '\'' +
                ", version='" + version + '\'' +
                ", osCountry='" + osCountry + '\'' +
                ", osLanguage='" + osLanguage + '\'' +
                ", channel='" + channel + '\'' +
                ", networkType='" + networkType + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", route=" + route +
                ", lastLoginTime=" + lastLoginTime +
                ", channelMark=" + channelMark +
                '}';
    }
}
