/*
 * Answer carrying a client's fervents in two lists, current and ended, alongside the errors,
 * client id and result fields of BaseAnswerModel; it defines no analytics method of its own.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Модель ответа на запрос о списке Пудж и пожеланий на Пуджи
 */
public class ClientFerventListAnswerModel extends BaseAnswerModel {
    /**
     * Either list stays null if its key is missing from the response; only the current list has a
     * setter.
     */
    @SerializedName("CurrentFervents")
    List<FerventsModel> currentFervents;

    @SerializedName("EndedFervents")
    List<FerventsModel> endedFervents;

    public ClientFerventListAnswerModel() {
        super();
    }

    public List<FerventsModel> getCurrentFervents() {
        return currentFervents;
    }

    public void setCurrentFervents(List<FerventsModel> currentFervents) {
        this.currentFervents = currentFervents;
    }

    public List<FerventsModel> getEndedFervents() {
        return endedFervents;
    }

    @Override
    public String toString() {
        return "ClientFerventListAnswerModel{" +
                "currentFervents=" + currentFervents +
                ", endedFervents=" + endedFervents +
                ", errors=" + errors +
                ", clientId='" + clientId + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
