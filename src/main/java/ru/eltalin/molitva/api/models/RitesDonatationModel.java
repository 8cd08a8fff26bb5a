/*
 * A Realm-stored, Gson-mapped donation option with an integer key, a name, a description, an
 * integer amount, an icon and a visibility flag. It also carries a list of type strings that Gson
 * fills but Realm does not store. The copy constructor builds a new, unmanaged instance from
 * another one by passing every field through the full constructor.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.List;

public class RitesDonatationModel extends RealmObject implements Serializable {
    /**
     * id is the Realm primary key, so it must be unique among the stored donation records.
     */
    @PrimaryKey
    @SerializedName("DonatationID")
    int id;
    @SerializedName("DonatationName")
    String name;
    @SerializedName("DonatationDescription")
    String description;
    @SerializedName("DonatationAmount")
    int amount;
    @SerializedName("DonatationType")
    @Ignore
    List<String> type;
    @SerializedName("IconURL")
    String icon;
    @SerializedName("visible")
    boolean visible;

    /**
     * visible is a Boolean that is unboxed into the boolean field, so passing null throws
     * NullPointerException.
     */
    public RitesDonatationModel(int id, String name, String description, int amount, List<String> type, String icon, Boolean visible) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.amount = amount;
        this.type = type;
        this.icon = icon;
        this.visible = visible;
    }

    public RitesDonatationModel(RitesDonatationModel model) {
        // The type list is passed by reference, so the copy and the source share one list object.
        this(model.getId(), model.getName(), model.getDescription(), model.getAmount(), model.type, model.icon, model.visible);
    }

    @Override
    public String toString() {
        return "RitesDonatationModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", amount=" + amount +
                ", type=" + type +
                ", icon='" + icon + '\'' +
                ", visible=" + visible +
                '}';
    }

    /**
     * Realm needs this public no-argument constructor to create objects it reads back.
     */
    public RitesDonatationModel() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getAmount() {
        return amount;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }
}
