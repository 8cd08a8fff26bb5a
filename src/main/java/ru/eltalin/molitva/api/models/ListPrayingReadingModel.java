/*
 * Gson-mapped holder for a titled list of read-prayer entries: the response's
 * "TitlePrayingReading" string and "PrayingReading" array land in the two fields, and callers read
 * them through the getters without changing them.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * вспомогательный класс для списка прочитанных
 * и для кнопки "Я помолился"
 */

public class ListPrayingReadingModel {
    /**
     * The field name differs from the JSON key; only the annotation decides which key fills it.
     */
    @SerializedName("TitlePrayingReading")
    String title;

    @SerializedName("PrayingReading")
    List<PrayingReadingModel> prayingReading;

    public ListPrayingReadingModel() {

    }

    public String getTitle() {
        return title;
    }

    public List<PrayingReadingModel> getPrayingReading() {
        return prayingReading;
    }

    @Override
    public String toString() {
        return "ListPrayingReadingModel{" +
                "title='" + title + '\'' +
                ", prayingReading=" + prayingReading +
                '}';
    }
}
