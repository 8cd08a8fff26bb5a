/*
 * Realm-persisted review mapped from JSON, with IdReview as its primary key and name, brief, reply
 * and city strings stored alongside. The DateEnd value must be convertible to a Date by whatever
 * Gson instance parses it. Lombok gives every field a getter and setter.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

public class ReviewModel extends RealmObject {
    @SerializedName("IdReview")
    @PrimaryKey
    @Getter
    @Setter
    int id;

    @SerializedName("Name")
    @Getter
    @Setter
    String name;

    @SerializedName("DateEnd")
    @Getter
    @Setter
    Date date;

    @SerializedName("Brief")
    @Getter
    @Setter
    String brief;

    @SerializedName("Reply")
    @Getter
    @Setter
    String reply;

    @SerializedName("City")
    @Getter
    @Setter
    String city;

    /**
     * The date is printed through Date.toString, not in the format it had in the JSON.
     */
    @Override
    public String toString() {
        return "ReviewModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", date=" + date +
                ", brief='" + brief + '\'' +
                ", reply='" + reply + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
