/*
 * Request body sending an email address, which Gson serializes as Email. The email is set by the
 * constructor or by setEmail, and forAnalytics exposes it together with the class name, under the
 * Restore prefix by default.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RestoreModel implements WithAnalyticsSupport {
    public static final String TAG = RestoreModel.class.getSimpleName();
    public static final String ANAL_TAG = "Restore";

    @SerializedName("Email")
    String email;

    public RestoreModel(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "RestoreModel{" +
                "email='" + email + '\'' +
                '}';
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(final String prefix) {
        Map<String, Object> ret = new HashMap<>();
        // With the default prefix this yields Restore.email and Restore._ClassId; a null email is
        // stored as a null value, which HashMap accepts.
        ret.put(prefix + ".email", this.email);
        ret.put(prefix + "._ClassId", RestoreModel.TAG);

        return ret;
    }
}
