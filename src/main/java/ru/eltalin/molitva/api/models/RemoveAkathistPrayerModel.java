/*
 * Request body naming one ordered prayer to remove by its position and order IDs, which Gson
 * serializes as PositionID and OrderID. The object also flattens itself into an analytics map of
 * prefixed keys, and without a prefix it uses the RemoveAkathistPrayer prefix.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public class RemoveAkathistPrayerModel implements WithAnalyticsSupport {
    public static final String TAG = RemoveAkathistPrayerModel.class.getSimpleName();
    /**
     * Default key prefix for forAnalytics, whereas TAG is the class name recorded under _ClassId.
     */
    public static final String ANAL_TAG = "RemoveAkathistPrayer";

    @SerializedName("PositionID")
    @Getter
    int positionID;

    @SerializedName("OrderID")
    @Getter
    int orderID;

    public RemoveAkathistPrayerModel(int positionID, int orderID) {
        this.positionID = positionID;
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        return "RemoveAkathistPrayerModel{" +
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
        // With prefix p, this yields p._ClassId, p.orderID and p.positionID, with the ints boxed
        // as Integer values.
        Map<String, Object> ret = new HashMap<>();
        ret.put(prefix + "._ClassId", TAG);
        ret.put(prefix + ".orderID", this.orderID);
        ret.put(prefix + ".positionID", this.positionID);

        return ret;
    }
}
