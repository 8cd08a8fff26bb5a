/*
 * Authorized request carrying a list of akathist renewal items under the JSON key NewRenewal. Its
 * analytics map combines its own class id with each item's map, nested under numbered prefixes.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class RenewalAkathistModel extends AuthorizedRequest implements WithAnalyticsSupport {
    public static final String TAG = RenewalAkathistModel.class.getSimpleName();
    public static final String ANAL_TAG = "RenewalAkathist";

    @SerializedName("NewRenewal")
    @Getter
    @Setter
    List<RenewAkathistPrayerModel> newRenewal;

    @Override
    public String toString() {
        return "RenewalAkathistModel{" +
                "newRenewal=" + newRenewal +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(final String prefix) {
        Map<String, Object> ret = new HashMap<>();
        ret.put(prefix + "._ClassId", TAG);
        // A null list is recorded as akathists set to None, while an empty list records pray.size
        // as 0 and adds no items.
        if (this.newRenewal != null){
            ret.put(prefix+".pray.size", this.newRenewal.size());
            // The counter is increased before use, so items are numbered from 1. With the default
            // prefix, the second item's order ID lands under RenewalAkathist.newRenewal.2.orderID.
            int pi = 0;
            for(RenewAkathistPrayerModel apm : this.newRenewal){
                pi += 1;
                ret.putAll(apm.forAnalytics(prefix + ".newRenewal."+pi));
            }
        } else {
            ret.put(prefix + ".akathists", "None");
        }

        return ret;
    }
}
