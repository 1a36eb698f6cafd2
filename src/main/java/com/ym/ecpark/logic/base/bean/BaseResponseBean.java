/*
 * Holds the outcome of a request as a success flag, a raw result string and a message. Until the
 * setters run, the bean reads as failed with an empty result and the network-error text, so an
 * unfilled bean reports a network problem.
 */
package com.ym.ecpark.logic.base.bean;

public class BaseResponseBean extends BaseBean {
    public final static String ERROR_NET_MESSAGE = "网络不给力，请稍后尝试";

    protected boolean isSuccess = false;
    protected String result = "";
    protected String msg = ERROR_NET_MESSAGE;

    /**
     * Declared to throw Exception although the body does not throw, so callers must still handle
     * it.
     */
    public void setResponseCode(boolean success) throws Exception {
        this.isSuccess = success;
    }

    public void setResponseResult(String result) throws Exception {
        this.result = result;
    }

    public void setResponseMessage(String msg) throws Exception {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "isSuccess=" + isSuccess +
                ", result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
