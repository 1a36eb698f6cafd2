package com.ym.ecpark.common.webview.paramters;

import java.io.Serializable;

/**
 * A button a page asks the app to handle.
 */
public class ButtonBean implements Serializable {
}
