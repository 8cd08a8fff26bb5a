/*
 * Login request body that Gson writes with the "Email", "Token" and "PassHash" keys. It is built
 * through either constructor, with the token optional, and can be adjusted via the setters. As
 * WithAnalyticsSupport, forAnalytics() applies the "Login" prefix. forAnalytics(prefix) then
 * builds a flat map in which the email is copied as is, the token and hash are replaced by a mask,
 * and the class name is recorded.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * модель данных запроса на авторизацию
 */
public class LoginModel implements WithAnalyticsSupport {

    @SerializedName("Email")
    String email;

    @SerializedName("Token")
    String token;

    @SerializedName("PassHash")
    String passHash;

    public final static String TAG = LoginModel.class.getSimpleName();
    public final static String ANAL_TAG = "Login";

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassHash() {
        return passHash;
    }

    public void setPassHash(String passHash) {
        this.passHash = passHash;
    }

    /**
     * Leaves the token null, so its analytics entry is null rather than the mask.
     */
    public LoginModel(String email, String passHash) {
        this.email = email;
        this.passHash = passHash;
    }

    /**
     * Same as the two-argument form, but also sets the token.
     */
    public LoginModel(String email, String passHash, String token) {
        this.email = email;
        this.passHash = passHash;
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginModel{" +
                "email='" + email + '\'' +
                ", token='" + token + '\'' +
                ", passHash='" + passHash + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String prefix) {
        Map<String, Object> analMap = new HashMap<>();
        // Example with the prefix "Login": the keys are "Login.email", "Login.token",
        // "Login.passHash" and "Login._ClassId". A null token or hash maps to null, and a non-null
        // one maps to "***".
        analMap.put(prefix + ".email", email);
        // the token and the password hash themselves are never sent to analytics
        analMap.put(prefix + ".token", token != null ? "***" : null);
        analMap.put(prefix + ".passHash", passHash != null ? "***" : null);
        analMap.put(prefix + "._ClassId", TAG);
        return analMap;
    }
}
