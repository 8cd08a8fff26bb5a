/*
 * Gson response holder that reads a FerventPrayer array into FerventPrayerModel records, a Type
 * array into strings and YT_URL into one video string, exposing them read-only through getters and
 * printing them through toString.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FerventPrayerAnswerModel {
    @SerializedName("FerventPrayer")
    List<FerventPrayerModel> ferventPrayer;

    @SerializedName("Type")
    List<String> type;

    @SerializedName("YT_URL")
    String video;

    public List<FerventPrayerModel> getFerventPrayer() {
        return ferventPrayer;
    }

    public List<String> getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "FerventPrayerAnswerModel{" +
                "ferventPrayer=" + ferventPrayer +
                ", type=" + type +
                ", video='" + video + '\'' +
                '}';
    }
}
