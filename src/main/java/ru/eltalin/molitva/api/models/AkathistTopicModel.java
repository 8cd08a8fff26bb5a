/*
 * Maps one praying-reading topic from the PrayingReadingID and PrayingReadingTopicName keys into a
 * Realm object keyed by that id, so Realm keeps at most one topic per id. Both fields have getters
 * but no setters.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AkathistTopicModel extends RealmObject {

    @SerializedName("PrayingReadingID")
    @PrimaryKey
    int id;

    @SerializedName("PrayingReadingTopicName")
    String title;

    public AkathistTopicModel() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "AkathistTopicModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                '}';
    }
}
