/*
 * Request body that sends a list of new Akathist choices, each naming a position, an order and an
 * Akathist by id, together with the client id and access token inherited from AuthorizedRequest.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Модель заявки смены пожелания на Акафист
 */
public class ChangeAkathistModel extends AuthorizedRequest {
    @SerializedName("NewPrayer")
    List<ChangeAkathistPrayerModel> NewPrayer;

    public List<ChangeAkathistPrayerModel> getNewPrayer() {
        return NewPrayer;
    }

    public void setNewPrayer(List<ChangeAkathistPrayerModel> newPrayer) {
        NewPrayer = newPrayer;
    }

    @Override
    public String toString() {
        return "ChangeAkathistModel{" +
                "NewPrayer=" + NewPrayer +
                ", clientId='" + clientId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
