package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Avatar upload: the picture as a base64 JPEG, under the same key ShareFactModel uses.
 */
public class SendImageModel extends AuthorizedRequest {
    @SerializedName("Img")
    String image;

    public SendImageModel(String image) {
        this.image = image;
    }
}
