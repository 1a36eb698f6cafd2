/*
 * Starts the JPush SDK, uploads its registration id for the signed-in user, and turns push message
 * JSON into PushData. startPush resumes or initializes the SDK and, when an id is already
 * available, passes it to sendPushToken; saveToken is the other way in for an id that arrives
 * later. sendPushToken returns silently unless the id, user id and device fields are all
 * non-empty, then posts a form to ApiPush.collectionPush asynchronously. parseMessage unwraps a
 * CustomMessage for parsePushData, which returns null on empty or malformed input.
 */
package com.ym.ecpark.logic.push.jpush;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.network.ApiService;
import com.ym.ecpark.common.response.ApiCallback;
import com.ym.ecpark.common.response.ApiError;
import com.ym.ecpark.common.response.StringUtils;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.push.PushData;
import com.ym.ecpark.common.utils.DeviceInfo;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.manager.LogicManager;
import com.ym.ecpark.logic.push.protocol.ApiPush;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager extends ApiService {


    /**
     * 上传推送token
     */
    public void sendPushToken(String registrationId) {
        // With no id there is nothing to upload; the id is not stored, so a later call must supply
        // it again.
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        String userId = LogicManager.getInstance().getUserService().getUserId();
        String deviceModel = Build.MANUFACTURER + "("+ Build.MODEL+")";
        String deviceSystem = "Android: " + Build.VERSION.RELEASE;
        String deviceId  = DeviceInfo.getDeviceId(AppContext.getContext());

        // A signed-out user has no user id, so nothing is uploaded before login; the call must be
        // repeated after login for the id to reach the server.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceModel) || TextUtils.isEmpty(deviceSystem)
                || TextUtils.isEmpty(deviceId)) {
            return;
        }

        // Values follow the order of ApiPush.pushParamNames: userId, then 14 in the appId slot,
        // the registration id as token, 1001 in the channel slot, then deviceId, deviceModel and
        // deviceSystem; reordering either side mismatches keys and values.
        Map<String, String> params = buildParams(ApiPush.pushParamNames, userId,
                String.valueOf(14), registrationId, String.valueOf(1001),
                deviceId, deviceModel, deviceSystem);
        // Both outcomes are only logged, so a failed upload is not retried here.
        enqueue(createService(ApiPush.class).collectionPush(params), new ApiCallback<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean responseBean) {
                Logger.getInstance().info("sxcgd_track", "PushLogicManager sendPushToken success ");
            }

            @Override
            public void onFailure(ApiError error) {
                Logger.getInstance().info("sxcgd_track", "PushLogicManager sendPushToken failed ");
            }
        });
    }

    /**
     * The push SDK hands over its registration id; it is uploaded for the signed-in user.
     */
    public void saveToken(String token) {
        sendPushToken(token);
    }

    public void startPush() {
        JPushInterface.setDebugMode(false);
        // A stopped SDK is resumed rather than initialized again; otherwise init runs on every
        // startPush call.
        if (JPushInterface.isPushStopped(AppContext.getContext())) {
            JPushInterface.resumePush(AppContext.getContext());
        } else {
            JPushInterface.init(AppContext.getContext());
        }
        String registrationId = JPushInterface.getRegistrationID(AppContext.getContext());
        Logger.getInstance().info("sxcgd_push", "MainActivity startPush token = " + registrationId);
        Logger.getInstance().debug("sxcgd_push", "MainActivity startPush token =  " + registrationId);
        // If the id is still empty, nothing is sent here and the upload waits for a saveToken
        // call.
        if (!TextUtils.isEmpty(registrationId)) {
            sendPushToken(registrationId);
        }
    }

    public PushData parseMessage(CustomMessage message) {
        if(message == null) {
            return null;
        }
        String messageStr = message.message;
        if(TextUtils.isEmpty(messageStr)) {
            return null;
        }
        return parsePushData(messageStr);
    }


    /**
     * Missing keys become empty strings through optString, and a missing custom_content or aps
     * object is replaced by an empty one, so {"title":"T"} yields title T with every other field
     * empty; only text that is not a JSON object leads to null.
     */
    public PushData parsePushData(String messageStr) {
        if(StringUtils.isEmpty(messageStr)) {
            return null;
        }
        try {
            JSONObject messageObject = new JSONObject(messageStr);
            PushData data = new PushData();
            data.setTitle(messageObject.optString("title"));
            data.setContent(messageObject.optString("description"));

            JSONObject customContentObject = messageObject.optJSONObject("custom_content");
            if (customContentObject == null) {
                customContentObject = new JSONObject();
            }
            data.setMsgId(customContentObject.optString("msgId"));
            data.setUrl(customContentObject.optString("url"));
            data.setTarget(customContentObject.optString("target"));
            data.setType(customContentObject.optString("type"));
            data.setParam(customContentObject.optString("param"));
            data.setType2(customContentObject.optString("type2"));
            data.setBusinessId(customContentObject.optString("businessId"));
            data.setUserId(customContentObject.optString("userId"));

            JSONObject apsObject = customContentObject.optJSONObject("aps");
            if (apsObject == null) {
                apsObject = new JSONObject();
            }
            data.setSound(apsObject.optString("sound"));

            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }


}
