/*
 * Request element asking to renew one ordered prayer, identified by its position and order IDs,
 * with a Semester flag that is the only field with a setter. Gson maps the fields to PositionID,
 * OrderID and Semester. RenewalAkathistModel collects these elements and merges each one's
 * analytics map under a numbered prefix.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class RenewAkathistPrayerModel implements WithAnalyticsSupport {
    public static final String TAG = RenewAkathistPrayerModel.class.getSimpleName();
    public static final String ANAL_TAG = "RenewAkathistPrayerModel";

    @SerializedName("PositionID")
    @Getter
    int positionID;

    @SerializedName("OrderID")
    @Getter
    int orderID;

    @SerializedName("Semester")
    @Getter
    @Setter
    boolean semester;
    public RenewAkathistPrayerModel(int positionID, int orderID, boolean semester) {
        this.positionID = positionID;
        this.orderID = orderID;
        this.semester = semester;
    }

    @Override
    public String toString() {
        return "RenewAkathistPrayerModel{" +
                "positionID=" + positionID +
                ", orderID=" + orderID +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(final String prefix) {
        // Keys are the prefix plus a field name, so prefix X gives X._ClassId, X.orderID,
        // X.positionID and X.semester. A caller that embeds several items must pass distinct
        // prefixes, or the entries overwrite each other.
        Map<String, Object> ret = new HashMap<>();
        ret.put(prefix + "._ClassId", TAG);
        ret.put(prefix + ".orderID", this.orderID);
        ret.put(prefix + ".positionID", this.positionID);
        ret.put(prefix + ".semester", this.semester);

        return ret;
    }
}
