/*
 * A Realm-stored, Gson-mapped holder for three title strings taken from the server's title_order_*
 * keys. It has only getters, so its values come from deserialization or from Realm.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class TitleAnswerModel extends RealmObject {
    @SerializedName("title_order_akafiths")
    String akafiths;
    @SerializedName("title_order_trebs")
    String trebs;
    @SerializedName("title_order_gain")
    String gain;

    public TitleAnswerModel() {
    }

    public String getAkafiths() {
        return akafiths;
    }

    public String getTrebs() {
        return trebs;
    }

    public String getGain() {
        return gain;
    }

    @Override
    public String toString() {
        return "TitleAnswerModel{" +
                "akafiths='" + akafiths + '\'' +
                ", trebs='" + trebs + '\'' +
                ", gain='" + gain + '\'' +
                '}';
    }
}
