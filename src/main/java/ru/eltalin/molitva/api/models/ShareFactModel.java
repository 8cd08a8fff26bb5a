/*
 * Request body for sharing a fact, built on BaseRequestWithRegOrAuth, which supplies name, email,
 * city, age and the token fields. It adds an end date, akathist id and name, a praying-reading id,
 * body text and an image. The three constructors fill progressively more fields, and the setters
 * let callers complete the rest afterwards.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

public class ShareFactModel extends BaseRequestWithRegOrAuth {
    @SerializedName("DateEnd")
    String dateEnd;
    @SerializedName("AkathistID")
    int akathistId;
    @SerializedName("AkathistName")
    String akathistName;
    @SerializedName("PrayingReadingID")
    int prayingReadingID;
    @SerializedName("Body")
    String body;
    @SerializedName("Img")
    String image;

    /**
     * Leaves dateEnd, akathistName and image null and both ids at 0. With a default Gson the null
     * fields are left out of the JSON while the ids are sent as 0.
     */
    public ShareFactModel(String name, String email, String body) {
        this.name   = name;
        this.email  = email;
        this.body   = body;
    }

    /**
     * age is converted with toString and stored as a string, so a null age throws
     * NullPointerException here.
     */
    public ShareFactModel(String name, String email, String dateEnd, String city, Integer age, String body) {
        this.name = name;
        this.email = email;
        this.dateEnd = dateEnd;
        this.city = city;
        this.age = age.toString();
        this.body = body;
    }

    /**
     * Same age handling as above. The int ids are sent exactly as given, and 0 is
     * indistinguishable from "not set".
     */
    public ShareFactModel(String name, String email, String dateEnd, String city, Integer age, String body, int prayingReadingID, String akathistName, int akathistId, String image) {
        this.name = name;
        this.email = email;
        this.dateEnd = dateEnd;
        this.city = city;
        this.age = age.toString();
        this.body = body;
        this.prayingReadingID = prayingReadingID;
        this.akathistName = akathistName;
        this.akathistId = akathistId;
        this.image = image;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setAkathistId(int akathistId) {
        this.akathistId = akathistId;
    }

    public void setAkathistName(String akathistName) {
        this.akathistName = akathistName;
    }

    public void setPrayingReadingID(int prayingReadingID) {
        this.prayingReadingID = prayingReadingID;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "ShareFactModel{" +
                "dateEnd='" + dateEnd + '\'' +
                ", akathistId=" + akathistId +
                ", akathistName='" + akathistName + '\'' +
                ", prayingReadingID=" + prayingReadingID +
                ", body='" + body + '\'' +
                ", image='" + image + '\'' +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", city='" + city + '\'' +
                ", cityName='" + cityName + '\'' +
                ", age='" + age + '\'' +
                ", clientId='" + clientId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
