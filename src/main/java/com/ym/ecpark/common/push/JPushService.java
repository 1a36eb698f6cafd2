/*
 * Subclass of the JPush SDK's JCommonService that adds no behaviour of its own.
 */
package com.ym.ecpark.common.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
