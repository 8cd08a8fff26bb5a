/*
 * Answer carrying a client's rites split into current and ended lists of RiteModel, with errors,
 * client id and result coming from BaseAnswerModel; it adds no analytics method.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Модель списка обрядов ГБК
 */
public class ClientRitestListAnswerModel extends BaseAnswerModel {
    /**
     * Gson leaves either list null when CurrentRites or EndedRites is absent, so callers check for
     * null before iterating.
     */
    @SerializedName("CurrentRites")
    List<RiteModel> currentRites;

    @SerializedName("EndedRites")
    List<RiteModel> endedRites;

    public ClientRitestListAnswerModel() {
        super();
    }

    public List<RiteModel> getCurrentRites() {
        return currentRites;
    }

    public void setCurrentRites(List<RiteModel> currentRites) {
        this.currentRites = currentRites;
    }

    public List<RiteModel> getEndedRites() {
        return endedRites;
    }

    @Override
    public String toString() {
        return "ClientRitestListAnswerModel{" +
                "currentRites=" + currentRites +
                ", endedRites=" + endedRites +
                ", errors=" + errors +
                ", clientId='" + clientId + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
