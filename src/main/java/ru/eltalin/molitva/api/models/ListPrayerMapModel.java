/*
 * Gson-mapped wrapper for a response's "PrayerMap" array of prayer-book lines; Gson builds it with
 * the no-argument constructor, and getPrayerMap returns the parsed list, or null if the key is
 * missing.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * вспомогательный класс для списка Строк молитвослова
 */
public class ListPrayerMapModel {
    @SerializedName("PrayerMap")
    List<PrayerMapModel> prayerMap;

    public ListPrayerMapModel() {
    }

    public List<PrayerMapModel> getPrayerMap() {
        return prayerMap;
    }

    @Override
    public String toString() {
        return "ListPrayerMapModel{" +
                "prayerMap=" + prayerMap +
                '}';
    }
}
