package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Chat message with the sender's details. ClientID and AccessToken are added by ServerApi when
 * signed in.
 */
public class SendMessageModel extends AuthorizedRequest {
    @SerializedName("Name")
    String name;

    @SerializedName("Email")
    String email;

    /**
     * City id from the autocomplete, or the typed text when none was picked.
     */
    @SerializedName("City")
    String city;

    /**
     * 0 when not given.
     */
    @SerializedName("Age")
    int age;

    @SerializedName("Body")
    String message;

    public SendMessageModel(String name, String email, String cityId, int age, String message) {
        this.name = name;
        this.email = email;
        this.city = cityId;
        this.age = age;
        this.message = message;
    }
}
