/*
 * Supplies fixed server settings: an empty base URL and debug mode turned off.
 */
package com.ym.ecpark.common.network;

/**
 * Server settings of an API; the config service overrides them for the whole app.
 */
public class BaseApi {

    public String getBaseUrl() {
        return "";
    }

    public boolean isDebugMode() {
        return false;
    }
}
