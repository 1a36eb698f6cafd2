/*
 * Subclass of the JPush SDK's WakedResultReceiver whose onWake only delegates to the superclass,
 * adding nothing.
 */
package com.ym.ecpark.common.push;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

public class JWakedResultReceiver extends WakedResultReceiver {
    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
    }
}
