/*
 * Plain holder for the fields of one push message, filled through its setters. Title, content,
 * url, target, msgId and param can be read back through getters. Type, type2, businessId, userId
 * and sound are read only by toString.
 */
package com.ym.ecpark.common.push;

/**
 * A push message as the app shows it.
 */
public class PushData {
    private String title;
    private String content;
    private String url;
    private String target;
    private String msgId;
    private String param;
    private String type;
    private String type2;
    private String businessId;
    private String userId;
    private String sound;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    @Override
    public String toString() {
        return "PushData{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", target='" + target + '\'' +
                ", msgId='" + msgId + '\'' +
                ", param='" + param + '\'' +
                ", type='" + type + '\'' +
                ", type2='" + type2 + '\'' +
                ", businessId='" + businessId + '\'' +
                ", userId='" + userId + '\'' +
                ", sound='" + sound + '\'' +
                '}';
    }
}
