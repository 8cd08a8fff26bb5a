package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Request base for a guest (name, e-mail, city, age, which let the server register one) or a
 * signed-in client (ClientID and AccessToken, filled in by ServerApi).
 */
public class BaseRequestWithRegOrAuth extends AuthorizedRequest implements Serializable {
    public static final String TAG = BaseRequestWithRegOrAuth.class.getSimpleName();
    public static final String ANAL_TAG = "BaseRequestWithRegOrAuth";

    @SerializedName("Token")
    String token;

    @SerializedName("Name")
    String name;

    @SerializedName("Email")
    String email;

    /**
     * City id from the autocomplete, or the typed text when none was picked.
     */
    @SerializedName("City")
    String city;

    @SerializedName("CityName")
    String cityName;

    @SerializedName("Age")
    String age;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String tag) {
        Map<String, Object> res = new HashMap<>();
        res.put(tag + "._ClassId", TAG);
        res.put(tag + ".name", name);
        res.put(tag + ".email", email);
        res.put(tag + ".city", city);
        res.put(tag + ".cityName", cityName);
        res.put(tag + ".age", age);
        res.put(tag + ".clientId", clientId);
        // tokens themselves are never sent to analytics
        res.put(tag + ".token", token != null ? "***" : null);
        res.put(tag + ".accessToken", accessToken != null ? "***" : null);
        return res;
    }
}
