/*
 * Answer that carries one Description string for some entity, plus the BaseAnswerModel fields, and
 * flattens it for analytics.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Модель ответа на запрос описания какой либо сущности
 */
public class DescriptionAnswerModel extends BaseAnswerModel {
    public static final String ANAL_TAG = "DescriptionAnswer";
    public static final String TAG = DescriptionAnswerModel.class.getSimpleName();
    @SerializedName("Description")
    String description;

    /**
     * There is no explicit super() call here, but Java still runs the parent's no-argument
     * constructor.
     */
    public DescriptionAnswerModel() {
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "DescriptionAnswerModel{" +
                "description='" + description + '\'' +
                ", errors=" + errors +
                ", clientId='" + clientId + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String tag) {
        // With the default tag, the map holds DescriptionAnswer.description,
        // DescriptionAnswer._ClassId = DescriptionAnswerModel and the parent's keys under
        // DescriptionAnswer.super. A null description is stored as a null value.
        Map<String, Object> ret = new HashMap<>();
        ret.put(tag + ".description", description);
        ret.put(tag + "._ClassId", TAG);
        ret.putAll(super.forAnalytics(tag + ".super"));
        return ret;
    }
}
