/*
 * Record that Gson reads from the server and Realm stores under the primary key IdFact, linking it
 * to a problem and an Akathist by id; it offers only getters.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Модель просьбы
 */
public class FactModel extends RealmObject {
    @PrimaryKey
    @SerializedName("IdFact")
    int id;

    @SerializedName("City")
    String city;
    /**
     * DateEnd stays a raw string here, unlike CharityEvent, which maps DateTime to a Date.
     */
    @SerializedName("DateEnd")
    String dateEnd;

    @SerializedName("Name")
    String name;

    @SerializedName("Brief")
    String brief;

    /**
     * The JSON key Images is read into one string field, image.
     */
    @SerializedName("Images")
    String image;

    /**
     * ProblemID and AkathistID stay 0 when absent from the response, since Gson leaves ints at
     * their default.
     */
    @SerializedName("ProblemID")
    int problemId;

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getName() {
        return name;
    }

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public FactModel() {
    }

    public String getBrief() {
        return brief;
    }

    public String getImage() {
        return image;
    }

    public int getProblemId() {
        return problemId;
    }

    @SerializedName("AkathistID")
    int akathistId;

    public int getAkathistId() {
        return akathistId;
    }

    @SerializedName("AkathistName")
    String akathistName;

    public String getAkathistName() {
        return akathistName;
    }



    @Override
    public String toString() {
        return "FactModel{" +
                "id=" + id +
                ", city='" + city + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", name='" + name + '\'' +
                ", brief='" + brief + '\'' +
                ", image='" + image + '\'' +
                ", problemId=" + problemId +
                ", akathistId=" + akathistId +
                ", akathistName='" + akathistName + '\'' +
                '}';
    }
}
