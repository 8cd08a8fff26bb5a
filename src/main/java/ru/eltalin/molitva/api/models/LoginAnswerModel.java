/*
 * Login response model that adds the "PassHash" string to the fields inherited from
 * BaseAnswerModel. Its analytics map masks that hash. forAnalytics() applies the fixed ANAL_TAG
 * prefix and delegates to forAnalytics(prefix), which also merges the base class's entries under
 * prefix + ".super".
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * модель ответа на запрос с информацией о логине
 */
public class LoginAnswerModel extends BaseAnswerModel {

    @SerializedName("PassHash")
    String passHash;

    /**
     * The simple class name, stored under the "._ClassId" key so analytics entries show which
     * model produced them.
     */
    public final static String TAG = LoginAnswerModel.class.getSimpleName();
    public final static String ANAL_TAG = "LoginAnswer";


    public LoginAnswerModel() {

    }

    public String getPassHash() {
        return passHash;
    }

    @Override
    public String toString() {
        return "LoginAnswerModel{" +
                "passHash='" + passHash + '\'' +
                ", errors=" + errors +
                ", clientId='" + clientId + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String prefix) {
        Map<String, Object> analMap = new HashMap<>();
        // the password hash itself is never sent to analytics
        analMap.put(prefix + ".passHash", passHash != null ? "***" : null);
        analMap.put(prefix + "._ClassId", TAG);
        // Example: with the default prefix the base entries get keys beginning
        // "LoginAnswer.super.", which keeps them apart from this class's own
        // "LoginAnswer.passHash" and "LoginAnswer._ClassId".
        analMap.putAll(super.forAnalytics(prefix + ".super"));
        return analMap;
    }
}
