/*
 * Carries the ClientID and AccessToken pair of an authorized request and flattens it into a map
 * for analytics. The no-argument forAnalytics passes the fixed ANAL_TAG prefix to
 * forAnalytics(tag), and each key is built as the tag, a dot and a field name, so a caller can
 * nest this request under its own prefix.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AuthorizedRequest implements WithAnalyticsSupport {
    public static final String TAG = AuthorizedRequest.class.getSimpleName();
    public static final String ANAL_TAG = "AuthorizedRequest";

    @SerializedName("ClientID")
    String clientId;

    @SerializedName("AccessToken")
    String accessToken;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "AuthorizedRequest{" +
                "clientId='" + clientId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    /**
     * Example: forAnalytics("Join") gives Join._ClassId = AuthorizedRequest, Join.ClientID = the
     * client id, and Join.AccessToken = *** when a token is set or null when it is not.
     */
    @Override
    public Map<String, Object> forAnalytics(String tag) {
        Map<String, Object> res = new HashMap<>();
        res.put(tag + "._ClassId", TAG);
        res.put(tag + ".ClientID", clientId);
        // the token itself is never sent to analytics
        res.put(tag + ".AccessToken", accessToken != null ? "***" : null);
        return res;
    }
}
