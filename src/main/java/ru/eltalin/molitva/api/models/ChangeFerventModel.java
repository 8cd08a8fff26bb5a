/*
 * Request body that sends a list of ChangeFerventPrayerModel entries under the JSON key NewPrayer.
 * Each entry carries position, order and fervent ids, and the client id and access token come from
 * AuthorizedRequest.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Модель заявки смены пожелания на Пуджи
 */
public class ChangeFerventModel extends AuthorizedRequest {
    @SerializedName("NewPrayer")
    List<ChangeFerventPrayerModel> NewPrayer;

    public List<ChangeFerventPrayerModel> getNewPrayer() {
        return NewPrayer;
    }

    public void setNewPrayer(List<ChangeFerventPrayerModel> newPrayer) {
        NewPrayer = newPrayer;
    }

    @Override
    public String toString() {
        return "ChangeFerventModel{" +
                "NewPrayer=" + NewPrayer +
                ", clientId='" + clientId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
