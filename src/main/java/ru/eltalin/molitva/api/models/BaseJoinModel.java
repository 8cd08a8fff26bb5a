/*
 * Holds a join request that adds an Amount string to the registration or authorization fields it
 * inherits, and flattens itself into a key-value map for analytics. forAnalytics() passes the
 * "BaseJoin" prefix to forAnalytics(tag), which writes its own keys first and then the parent's
 * keys under tag.super. So the default call yields "BaseJoin.amount", "BaseJoin._ClassId" and
 * "BaseJoin.super..." entries.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Базовая модель заявки на получение
 */
public class BaseJoinModel extends BaseRequestWithRegOrAuth implements Serializable {
    public static final String ANAL_TAG = "BaseJoin";
    public static final String TAG = BaseJoinModel.class.getSimpleName();
    /**
     * Amount is kept as text, not a number, and Gson maps it to and from the JSON key "Amount".
     */
    @SerializedName("Amount")
    String amount;


    public BaseJoinModel() {
        super();

    }


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "BaseJoinModel{" +
                "amount='" + amount + '\'' +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", city='" + city + '\'' +
                ", cityName='" + cityName + '\'' +
                ", age='" + age + '\'' +
                ", clientId='" + clientId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }


    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String tag) {

        Map<String, Object> ret = new HashMap<>();
        ret.put(tag + "._ClassId", TAG);
        ret.put(tag + ".amount", amount);


        ret.putAll(super.forAnalytics(tag + ".super"));
        return ret;
    }

}
