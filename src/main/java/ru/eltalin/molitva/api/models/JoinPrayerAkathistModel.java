/*
 * One akathist entry in a join-prayer request: an id, its chosen time strings and a semester flag,
 * written by Gson as AkathistID, Time and Semester and flattened by forAnalytics into tag-prefixed
 * map entries.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinPrayerAkathistModel implements WithAnalyticsSupport {
    public final static String ANAL_TAG = "JoinPrayerAkathist";
    public final static String TAG = JoinPrayerAkathistModel.class.getSimpleName();

    @SerializedName("AkathistID")
    int id;

    @SerializedName("Time")
    List<String> times;

    @SerializedName("Semester")
    boolean semester;

    /**
     * semester must not be null: assigning a null Boolean to the primitive field throws
     * NullPointerException on unboxing.
     */
    public JoinPrayerAkathistModel(int id, List<String> times, Boolean semester) {
        this.id = id;
        this.times = times;
        this.semester = semester;
    }

    @Override
    public String toString() {
        return "JoinPrayerAkathistModel{" +
                "id=" + id +
                ", times=" + times +
                ", semester=" + semester +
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
        map.put(tag + ".id", id);
        map.put(tag + ".semester", semester);
        // Times are numbered from 1 because c is incremented before use: with times ["a", "b"] the
        // map gets times.size 2, times.1 "a" and times.2 "b"; a null list is recorded as the
        // single value "None".
        if (times != null) {
            map.put(tag + ".times.size", times.size());
            int c=0;
            for (String time : times) {
                c++;
                map.put(tag + ".times." + c, time);
            }
        } else map.put(tag + ".times", "None");
        return map;
    }
}
