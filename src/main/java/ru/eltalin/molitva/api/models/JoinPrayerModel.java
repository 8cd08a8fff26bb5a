/*
 * Join request for prayers: the BaseJoinModel fields plus a Prays list of JoinPrayerPraysModel,
 * each holding its akathists. setPrays replaces that list. forAnalytics walks down this tree, each
 * level calling its children's forAnalytics with a longer numbered prefix, so one flat map
 * describes the whole request.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinPrayerModel extends BaseJoinModel {
    public final static String ANAL_TAG = "JoinPrayer";
    public final static String TAG = JoinPrayerModel.class.getSimpleName();

    @SerializedName("Prays")
    List<JoinPrayerPraysModel> prays;

    public void setPrays(List<JoinPrayerPraysModel> prays) {
        this.prays = prays;

    }

    @Override
    public String toString() {
        return "JoinPrayerModel{" +
                "prays=" + prays +
                ", amount='" + amount + '\'' +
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
        Map<String, Object> map = new HashMap<>();

        map.put(tag + "._ClassId", TAG);
        map.putAll(super.forAnalytics(tag + ".super"));
        // Each pray is flattened under tag.prays.N with N counting from 1, so the first pray's
        // name lands at JoinPrayer.prays.1.name; a null list yields the single entry prays "None".
        if (prays != null) {
            map.put(tag + ".pray.size", prays.size());
            int c = 0;
            for (JoinPrayerPraysModel pray : prays) {
                c++;
                map.putAll(pray.forAnalytics(tag + ".prays." + c));
            }
        } else map.put(tag + ".prays", "None");
        return map;
    }
}
