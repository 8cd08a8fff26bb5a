/*
 * Realm-persisted akathist entry read from JSON by Gson, whose Topics arrive as a RealmList of
 * AkathistTopicModel objects stored with it. Lombok adds getters for all fields and setters for
 * all except id.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

public class PrayingReadingModel extends RealmObject {
    /**
     * The JSON AkathistID becomes the Realm primary key, so only one row per id is kept; without a
     * setter it is filled only by deserialization.
     */
    @SerializedName("AkathistID")
    @PrimaryKey
    @Getter
    int id;

    @SerializedName("AkathistName")
    @Getter
    @Setter
    String name;

    @SerializedName("Title")
    @Getter
    @Setter
    String title;

    @SerializedName("AkathistIcon")
    @Getter
    @Setter
    String icon;

    @Getter
    @Setter
    @SerializedName("Topics")
    RealmList<AkathistTopicModel> topics;

    @Override
    public String toString() {
        return "PrayingReadingModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", topics=" + topics +
                '}';
    }
}
