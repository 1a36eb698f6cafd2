/*
 * Gathers device and app facts once and turns them into two JSON request bodies. The constructor
 * runs on the first getInstance call, through the holder class, and caches the identifier,
 * version, screen size, model, brand, country and language. buildHighParams adds values that
 * change per call, such as a new request id, location, network type and the current time.
 * buildConfigParams sends the cached hardware data with platform 1 and the system release. Both
 * fall back to an empty JSONObject when serialisation yields nothing or cannot be parsed.
 */
package com.ym.ecpark.logic.config.update;

import android.text.TextUtils;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.location.LocationManager;
import com.ym.ecpark.common.utils.DeviceInfo;
import com.ym.ecpark.common.utils.GsonUtil;
import com.ym.ecpark.common.utils.NetworkUtil;
import com.ym.ecpark.common.utils.StringUtil;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.config.bean.HighParamsBean;
import com.ym.ecpark.logic.config.bean.LowParamsBean;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientParams {

    private String openUuid;
    //国家
    private String osCountry;
    //语言
    private String osLanguage;
    //渠道
    private String channel;
    // 版本号
    private String version;
    private int screenWidth;
    private int screenHeight;
    private String deviceModel;
    private String brand;

    private ClientParams() {
        // These defaults survive when the locale gives no country or language. The channel is
        // always official, since nothing else sets it.
        openUuid = "";
        osCountry = "";
        osLanguage = "";
        channel = "official";

        openUuid = DeviceInfo.getOpenUuid(AppContext.getContext());
        version = SystemUtil.getVersionName(AppContext.getContext());
        screenWidth = DeviceInfo.getScreenWidth(AppContext.getContext());
        screenHeight = DeviceInfo.getScreenHeight(AppContext.getContext());

        deviceModel = SystemUtil.getModel();
        brand = SystemUtil.getManufacturer();

        // For a locale such as en_US this gives osCountry US and osLanguage en. A language-only
        // locale such as fr leaves osCountry empty.
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                osCountry = country;
            }
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                osLanguage = language;
            }
        }
    }

    public static ClientParams getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder is loaded, and the constructor run, only when getInstance first touches INSTANCE.
     * Class loading guarantees a single instance across threads.
     */
    private static class InstanceHolder {
        private static final ClientParams INSTANCE = new ClientParams();
    }

    public JSONObject buildHighParams() {
        HighParamsBean highParamsBean = new HighParamsBean();
        highParamsBean.setRequestId(StringUtil.generateUuid());
        highParamsBean.setOpenUuid(openUuid);
        highParamsBean.setVersion(version);
        highParamsBean.setOsCountry(osCountry);
        highParamsBean.setOsLanguage(osLanguage);
        highParamsBean.setChannel(channel);
        highParamsBean.setLatitude(LocationManager.getInstance().getLatitude());
        highParamsBean.setLongitude(LocationManager.getInstance().getLongitude());
        highParamsBean.setNetworkType(NetworkUtil.getNetworkType(AppContext.getContext()));
        // The current time is sent as the last login time, so it records the moment of building,
        // not of any login.
        highParamsBean.setLastLoginTime(System.currentTimeMillis());
        String bodyString = GsonUtil.toJson(highParamsBean, HighParamsBean.class);
        // Any failure, from an empty Gson string to invalid JSON, yields an empty object rather
        // than null.
        if (TextUtils.isEmpty(bodyString)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(bodyString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public JSONObject buildConfigParams() {
        LowParamsBean lowParamsBean = new LowParamsBean();
        lowParamsBean.setOpenUuid(openUuid);
        lowParamsBean.setScreenWidth(screenWidth);
        lowParamsBean.setScreenHeight(screenHeight);
        lowParamsBean.setDeviceModel(deviceModel);
        lowParamsBean.setPlatform(1);
        lowParamsBean.setSystemVersion(SystemUtil.getReleaseVersion());
        lowParamsBean.setBrand(brand);
        String bodyString = GsonUtil.toJson(lowParamsBean, LowParamsBean.class);
        if (TextUtils.isEmpty(bodyString)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(bodyString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

}
