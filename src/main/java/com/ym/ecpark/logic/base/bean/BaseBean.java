/*
 * Shared Serializable parent of the app's plain data beans, such as UserInfo.
 */
package com.ym.ecpark.logic.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
