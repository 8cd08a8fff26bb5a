/*
 * Error entry with a numeric code and a message, read by Gson and flattened for analytics with the
 * prefix Error by default.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Сообщение об ошибке
 */
public class ErrorModel implements WithAnalyticsSupport {
    public static final String ANAL_TAG = "Error";
    public static final String TAG = ErrorModel.class.getSimpleName();
    @Expose
    @SerializedName("Code")
    int code;

    @Expose
    @SerializedName("Message")
    String message;

    public ErrorModel() {
    }

    @Override
    public String toString() {
        return "ErrorModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String tag) {
        // Values go through the getters, so a model with code 0 and no message yields Error.code =
        // 0, Error.message = null and Error._ClassId = ErrorModel.
        Map<String, Object> ret = new HashMap<>();
        ret.put(tag + ".code", getCode());
        ret.put(tag + ".message", getMessage());
        ret.put(tag + "._ClassId", TAG);
        return ret;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
