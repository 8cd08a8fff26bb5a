/*
 * Realm-persisted record, filled from JSON by Gson, holding a city's name, its prayer count and
 * its map coordinates. Lombok generates a getter and setter for each of the four fields.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

public class PrayerMapModel extends RealmObject {
    @SerializedName("City")
    @Getter
    @Setter
    String City;

    @SerializedName("PrayerCount")
    @Getter
    @Setter
    int PrayerCount;

    @SerializedName("latitude")
    @Getter
    @Setter
    double latitude;

    @SerializedName("longitude")
    @Getter
    @Setter
    double longitude;

    /**
     * Prints all four fields for logging; a null city shows as the text null.
     */
    @Override
    public String toString() {
        return "PrayerMapModel{" +
                "City='" + City + '\'' +
                ", PrayerCount=" + PrayerCount +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
