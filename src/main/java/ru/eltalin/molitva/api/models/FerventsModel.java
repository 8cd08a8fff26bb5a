/*
 * Realm-persistable record of one chosen fervent position, filled by Gson from the JSON keys in
 * the annotations and stored keyed by PositionID. Getters expose it read-only, and toString gives
 * a log line. forAnalytics flattens every field into a map whose keys start with a caller-supplied
 * tag, and the no-argument form uses ANAL_TAG as that tag.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class FerventsModel extends RealmObject implements WithAnalyticsSupport {
    /**
     * ANAL_TAG is the default key prefix for analytics maps, while TAG, the simple class name, is
     * stored as the _ClassId value so a flattened map records which class produced it.
     */
    public final static String ANAL_TAG = "FerventsModel";
    public final static String TAG = FerventsModel.class.getSimpleName();

    @SerializedName("ChosenFerventsID")
    int chosenFerventsID;

    @SerializedName("NameRb")
    String nameRb;

    @SerializedName("DateStart")
    String dateStart;

    @SerializedName("DateEnd")
    String dateEnd;

    @SerializedName("Type")
    String type;

    @SerializedName("ChangeFervent")
    boolean changeFervent;

    /**
     * PositionID, not ChosenFerventsID, is the primary key, so two records with the same chosen
     * fervent but different positions can both be stored.
     */
    @SerializedName("PositionID")
    @PrimaryKey
    int positionID;

    @SerializedName("OrderID")
    int orderID;

    @SerializedName("DonationNumber")
    String donationNumber;


    public int getChosenFerventsID() {
        return chosenFerventsID;
    }

    public String getNameRb() {
        return nameRb;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getType() {
        return type;
    }

    public boolean isChangeFervent() {
        return changeFervent;
    }

    public int getPositionID() {
        return positionID;
    }

    public int getOrderID() {
        return orderID;
    }

    public String getDonationNumber() {
        return donationNumber;
    }

    @Override
    public String toString() {
        return "FerventsModel{" +
                "chosenFerventsID=" + chosenFerventsID +
                ", nameRb='" + nameRb + '\'' +
                ", dateStart='" + dateStart + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", type='" + type + '\'' +
                ", changeFervent=" + changeFervent +
                ", positionID=" + positionID +
                ", orderID=" + orderID +
                ", donationNumber='" + donationNumber + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put(tag + ".chosenFerventsID", chosenFerventsID);
        map.put(tag + ".nameRb", nameRb);
        map.put(tag + ".dateStart", dateStart);
        map.put(tag + ".dateEnd", dateEnd);
        map.put(tag + ".type", type);
        map.put(tag + ".changeFervent", changeFervent);
        map.put(tag + ".positionID", positionID);
        map.put(tag + ".orderID", orderID);
        map.put(tag + ".donationNumber", donationNumber);
        map.put(tag + "._ClassId", TAG);
        return map;
    }
}
