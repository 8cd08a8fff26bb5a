/*
 * Charity event that Gson fills from a server response and Realm stores as a row keyed by
 * IdCharity; it exposes only getters.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Модель события благотворенительности
 */
public class CharityEvent extends RealmObject {
    @SerializedName("Topic")
    String topic;

    /**
     * Gson turns the DateTime value into a Date using whatever date format its instance is
     * configured with.
     */
    @SerializedName("DateTime")
    Date date;

    @SerializedName("Brief")
    String brief;

    /**
     * Realm's primary key: two events with the same IdCharity cannot exist as separate rows.
     */
    @PrimaryKey
    @SerializedName("IdCharity")
    int id;

    /**
     * The JSON key CharityURL lands in videoURL, so the field name does not match the key.
     */
    @SerializedName("CharityURL")
    String videoURL;

    @SerializedName("ImgURL")
    String img;

    public CharityEvent() {
    }

    public String getTopic() {
        return topic;
    }

    public Date getDate() {
        return date;
    }

    public String getBrief() {
        return brief;
    }

    public int getId() {
        return id;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getImg() {
        return img;
    }

    @Override
    public String toString() {
        return "CharityEvent{" +
                "topic='" + topic + '\'' +
                ", date=" + date +
                ", brief='" + brief + '\'' +
                ", id=" + id +
                ", videoURL='" + videoURL + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
