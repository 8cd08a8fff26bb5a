/*
 * One named group of akathists inside a join-prayer request; Gson writes it as NameRb and
 * Akathists, and forAnalytics records the name and hands each akathist to its own forAnalytics
 * under a numbered prefix.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinPrayerPraysModel implements WithAnalyticsSupport {
    public final static String ANAL_TAG = "JoinPrayerPrays";
    public final static String TAG = JoinPrayerPraysModel.class.getSimpleName();

    @SerializedName("NameRb")
    String name;

    @SerializedName("Akathists")
    List<JoinPrayerAkathistModel> akathists;

    public JoinPrayerPraysModel(String name, List<JoinPrayerAkathistModel> akathists) {
        this.name = name;
        this.akathists = akathists;
    }

    @Override
    public String toString() {
        return "JoinPrayerPraysModel{" +
                "name='" + name + '\'' +
                ", akathists=" + akathists +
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
        map.put(tag + ".name", name);
        // The akathist count goes under pray.size and each akathist under prays.1, prays.2 and so
        // on, so the first akathist's id becomes tag.prays.1.id; a null list records akathists as
        // "None".
        if (akathists != null) {
            map.put(tag + ".pray.size", akathists.size());
            int c = 0;
            for (JoinPrayerAkathistModel akathist : akathists) {
                c++;
                map.putAll(akathist.forAnalytics(tag + ".prays." + c));
            }
        } else map.put(tag + ".akathists", "None");
        return map;
    }
}
