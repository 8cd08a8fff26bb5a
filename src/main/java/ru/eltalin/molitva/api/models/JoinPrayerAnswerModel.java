/*
 * Gson response model that adds donation fields (number, description, amount, pass hash, link) to
 * what BaseAnswerModel holds; toString also prints the inherited errors, clientId and result.
 * forAnalytics copies the donation fields except passHash under the given tag and then merges in
 * the base class's own map, built with the tag plus ".super".
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class JoinPrayerAnswerModel extends BaseAnswerModel {
    public final static String ANAL_TAG = "JoinPrayerAnswer";
    public final static String TAG = JoinPrayerAnswerModel.class.getSimpleName();

    @SerializedName("DonationNumber")
    String donationId;
    @SerializedName("Description")
    String description;
    @SerializedName("Amount")
    String amount;
    @SerializedName("PassHash")
    String passHash;
    @SerializedName("DonationLink")
    String donationLink;

    public String getDonationId() {
        return donationId;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getPassHash() {
        return passHash;
    }

    public String getDonationLink() {
        return donationLink;
    }

    @Override
    public String toString() {
        return "JoinPrayerAnswerModel{" +
                "donationId='" + donationId + '\'' +
                ", description='" + description + '\'' +
                ", amount='" + amount + '\'' +
                ", passHash='" + passHash + '\'' +
                ", donationLink='" + donationLink + '\'' +
                ", errors=" + errors +
                ", clientId='" + clientId + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String tag) {
        // The base map is merged after the own entries, so on any key clash the base value wins;
        // putting _ClassId again afterwards makes TAG the final value of that key whatever the
        // base map holds.
        Map<String, Object> map = new HashMap<>();
        map.put(tag + ".donationId", donationId);
        map.put(tag + ".description", description);
        map.put(tag + ".amount", amount);
        map.put(tag + ".donationLink", donationLink);
        map.put(tag + "._ClassId", TAG);

        map.putAll(super.forAnalytics(tag + ".super"));
        map.put(tag + "._ClassId", TAG);
        return map;
    }
}
