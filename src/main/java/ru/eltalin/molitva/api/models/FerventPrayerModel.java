/*
 * Realm-persistable record for one fervent prayer, filled by Gson from the JSON keys named in the
 * annotations and stored in Realm keyed by FerventID; getters expose the fields read-only and
 * toString joins them for logging.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("ALL")
public class FerventPrayerModel extends RealmObject {
    /**
     * As the Realm primary key, each FerventID identifies one stored record; a JSON object without
     * this key leaves id at 0.
     */
    @SerializedName("FerventID")
    @PrimaryKey
    int id;

    @SerializedName("FerventName")
    String name;

    @SerializedName("Description")
    String description;

    @SerializedName("Donatation")
    int donatation;

    @SerializedName("ImgURL")
    String img;

    @SerializedName("IconURL")
    String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getDonatation() {
        return donatation;
    }

    public String getImg() {
        return img;
    }

    public String getIcon() {
        return icon;
    }


    @Override
    public String toString() {
        return "FerventPrayerModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", donatation=" + donatation +
                ", img='" + img + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
