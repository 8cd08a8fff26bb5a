/*
 * Gson-mapped wrapper for the "Schedule" array, with each element parsed into a
 * ListScheduleItemModel that pairs a day number with its akathists; the getter returns the list as
 * parsed, or null if the key is absent.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * вспомогательный класс для расписания молитв
 */
public class ListScheduleModel {

    @SerializedName("Schedule")
    List<ListScheduleItemModel> listScheduleItemModels;

    public ListScheduleModel() {

    }

    public List<ListScheduleItemModel> getListScheduleItemModels() {
        return listScheduleItemModels;
    }

    @Override
    public String toString() {
        return "ListScheduleModel{" +
                "listScheduleItemModels=" + listScheduleItemModels +
                '}';
    }
}
