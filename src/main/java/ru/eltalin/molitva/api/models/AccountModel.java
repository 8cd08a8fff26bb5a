package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Client profile: the body of RegisterAccaunt and ChangeAccount and the answer of GetAccount.
 * ServerApi keeps the signed-in client's copy, with ClientID and AccessToken set.
 */
@Builder
@Getter
@Setter
public class AccountModel {
    @SerializedName("ClientID")
    String clientId;

    @SerializedName("AccessToken")
    String accessToken;

    @SerializedName("Name")
    String name;

    @SerializedName("Email")
    String email;

    /**
     * Kept as text; "0" means not given.
     */
    @SerializedName("Age")
    String age;

    /**
     * City id from the autocomplete, or the typed text when none was picked.
     */
    @SerializedName("City")
    String city;

    @SerializedName("CityName")
    String cityName;

    @SerializedName("Avatar")
    String avatar;
}
