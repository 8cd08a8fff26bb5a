/*
 * Realm-persisted problem entry mapped from the JSON fields ProblemID and ProblemName. Both fields
 * are read-only through Lombok getters, and id is the Realm primary key.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;

public class ProblemModel extends RealmObject {
    @SerializedName("ProblemID")
    @PrimaryKey
    @Getter
    int id;

    @SerializedName("ProblemName")
    @Getter
    String name;

    @Override
    public String toString() {
        return "ProblemModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
