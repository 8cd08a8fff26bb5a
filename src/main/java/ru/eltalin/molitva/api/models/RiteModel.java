/*
 * Realm-persisted rite order read from JSON, with positionID rather than id as its primary key. It
 * exposes its fields only through Lombok getters, the boolean flags as isRiteDelete, isRiteChange
 * and isRiteRenewal. It also flattens those fields into an analytics map keyed by a prefix, which
 * is Rite by default.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.AccessLevel;
import lombok.Getter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RiteModel extends RealmObject implements WithAnalyticsSupport {
    public static final String TAG = RiteModel.class.getSimpleName();
    public static final String ANAL_TAG = "Rite";

    /**
     * The id taken from the JSON ChosenRiteID is not the primary key, so several rows may share
     * the same id value.
     */
    @SerializedName("ChosenRiteID")
    @Getter
    int id;

    @SerializedName("NameRb")
    @Getter(AccessLevel.PUBLIC)
    String nameRb;

    /**
     * The start date stays a raw string while dateEnd is a Date, so the two come out in different
     * formats in toString and in analytics.
     */
    @SerializedName("DateStart")
    @Getter(AccessLevel.PUBLIC)
    String dateStart;

    @SerializedName("DateEnd")
    @Getter(AccessLevel.PUBLIC)
    Date dateEnd;

    @SerializedName("Type")
    @Getter(AccessLevel.PUBLIC)
    String type;

    @SerializedName("RiteDelete")
    @Getter(AccessLevel.PUBLIC)
    boolean riteDelete;

    @SerializedName("RiteChange")
    @Getter(AccessLevel.PUBLIC)
    boolean riteChange;

    @SerializedName("RiteRenewal")
    @Getter(AccessLevel.PUBLIC)
    boolean riteRenewal;

    /**
     * This is the primary key: a second record with the same position ID either replaces the first
     * or conflicts with it, depending on how it is written to Realm.
     */
    @SerializedName("PositionID")
    @PrimaryKey
    @Getter(AccessLevel.PUBLIC)
    int positionID;

    @SerializedName("OrderID")
    @Getter(AccessLevel.PUBLIC)
    int orderID;

    @SerializedName("DonationNumber")
    @Getter(AccessLevel.PUBLIC)
    String donationNumber;

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(final String prefix) {
        // Reads the values through the getters. With prefix Rite, the keys run from Rite.id to
        // Rite.donationNumber, plus Rite._ClassId holding the class name. Null strings or dates
        // are kept as null values in the map.
        Map<String, Object> ret = new HashMap<>();
        ret.put(prefix + ".id", getId());
        ret.put(prefix + ".nameRb", getNameRb());
        ret.put(prefix + ".dateStart", getDateStart());
        ret.put(prefix + ".dateEnd", getDateEnd());
        ret.put(prefix + ".type", getType());
        ret.put(prefix + ".riteDelete", isRiteDelete());
        ret.put(prefix + ".riteChange", isRiteChange());
        ret.put(prefix + ".riteRenewal", isRiteRenewal());
        ret.put(prefix + ".positionID", getPositionID());
        ret.put(prefix + ".orderID", getOrderID());
        ret.put(prefix + ".donationNumber", getDonationNumber());
        ret.put(prefix + "._ClassId", TAG);
        return ret;
    }

    @Override
    public String toString() {
        return "RiteModel{" +
                "id=" + id +
                ", nameRb='" + nameRb + '\'' +
                ", dateStart='" + dateStart + '\'' +
                ", dateEnd=" + dateEnd +
                ", type='" + type + '\'' +
                ", riteDelete=" + riteDelete +
                ", riteChange=" + riteChange +
                ", riteRenewal=" + riteRenewal +
                ", positionID=" + positionID +
                ", orderID=" + orderID +
                ", donationNumber='" + donationNumber + '\'' +
                '}';
    }
}
