/*
 * Gson-mapped row of a schedule that pairs a day-of-week number with the akathists listed for that
 * day; ListScheduleModel holds a list of these rows.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * вспомогательный класс для одной строки расписания
 */
public class ListScheduleItemModel {

    /**
     * Primitive int, so a row whose "DayOfWeek" key is absent reads as 0, not null.
     */
    @SerializedName("DayOfWeek")
    int day;

    @SerializedName("Akathists")
    List<AkathistModel> akathists;

    public ListScheduleItemModel() {

    }

    public int getDay() {
        return day;
    }

    public List<AkathistModel> getAkathists() {
        return akathists;
    }

    @Override
    public String toString() {
        return "ListScheduleItemModel{" +
                "day=" + day +
                ", akathists=" + akathists +
                '}';
    }
}
