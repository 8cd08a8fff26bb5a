/*
 * One notification setting that Gson reads from "NotificationID", "Enabled" and "NotificationName"
 * and Realm stores as a RealmObject; the setters let the enabled flag and the name be changed
 * locally.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * группа данных одного уведомления
 */

public class NotificationItemModel extends RealmObject {

    /**
     * As the Realm primary key, the id keeps stored items unique, so copyToRealmOrUpdate with an
     * existing id replaces that row instead of adding a second one.
     */
    @PrimaryKey
    @SerializedName("NotificationID")
    int id;

    @SerializedName("Enabled")
    boolean enabled;

    @SerializedName("NotificationName")
    String name;

    public NotificationItemModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "NotificationItemModel{" +
                "id=" + id +
                ", enabled=" + enabled +
                ", name='" + name + '\'' +
                '}';
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
