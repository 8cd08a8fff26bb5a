/*
 * Join request for rites, built as a three-level tree: JoinRitesModel holds Rite entries, and each
 * Rite names a group and holds ChosenRite entries with an id and a type. Lombok's @Builder gives
 * each level a builder, and Gson writes the tree under Rites, NameRb, ChosenRites, RitesID and
 * type. Rite and ChosenRite are Serializable too, so the list contents can be written by Java
 * serialization along with the model. forAnalytics walks the same tree, passing each child a
 * numbered prefix so the result is one flat map.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Builder;

/**
 * The generated builder covers only the Rites field declared here; fields inherited from
 * BaseJoinModel are not part of it.
 */
@Builder
public class JoinRitesModel extends BaseJoinModel implements Serializable {
    public final static String ANAL_TAG = "JoinRites";
    public final static String TAG = JoinRitesModel.class.getSimpleName();

    @SerializedName("Rites")
    List<Rite> Rites;


    public List<Rite> getRites() {
        return Rites;
    }

    public void setRites(List<Rite> rites) {
        Rites = rites;
    }

    @Override
    public String toString() {
        return "JoinRitesModel{" +
                "Rites=" + Rites +
                ", amount='" + amount + '\'' +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", city='" + city + '\'' +
                ", cityName='" + cityName + '\'' +
                ", age='" + age + '\'' +
                ", clientId='" + clientId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    /**
     * Unlike JoinPrayerModel, this writes the inherited fields amount, name, email, city,
     * cityName, age and clientId itself and then also merges the base map under tag.super; token
     * and accessToken are not written here. The rite count is stored under ChosenRites.size and
     * each rite under Rites.N from 1.
     */
    @Override
    public Map<String, Object> forAnalytics(String tag) {
        Map<String, Object> map = new HashMap<>();

        map.put(tag + "._ClassId", TAG);
        map.put(tag + ".amount", amount);
        map.put(tag + ".name", name);
        map.put(tag + ".email", email);
        map.put(tag + ".city", city);
        map.put(tag + ".cityName", cityName);
        map.put(tag + ".age", age);
        map.put(tag + ".clientId", clientId);
        if (Rites != null) {
            map.put(tag + ".ChosenRites.size", Rites.size());
            int c = 0;
            // With the default tag, the first chosen rite of the first rite ends up at
            // JoinRites.Rites.1.ChosenRites.1.RitesID.
            for (Rite r : Rites) {
                c++;
                map.putAll(r.forAnalytics(tag + ".Rites." + c));
            }
        } else map.put(tag + ".Rites", "None");
        map.putAll(super.forAnalytics(tag + ".super"));
        return map;
    }

    /**
     * A group of chosen rites under one name; forAnalytics numbers its children from 1, so the
     * second chosen rite's id lands at tag.ChosenRites.2.RitesID, and a null list is recorded as
     * "None".
     */
    @Builder
    public static class Rite implements WithAnalyticsSupport, Serializable {
        public final static String ANAL_TAG = "Rite";
        public final static String TAG = Rite.class.getSimpleName();

        @SerializedName("NameRb")
        String name;

        @SerializedName("ChosenRites")
        List<ChosenRite> ChosenRites;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChosenRite> getChosenRites() {
            return ChosenRites;
        }

        public void setChosenRites(List<ChosenRite> chosenRites) {
            ChosenRites = chosenRites;
        }

        @Override
        public Map<String, Object> forAnalytics() {
            return forAnalytics(ANAL_TAG);
        }

        @Override
        public Map<String, Object> forAnalytics(String tag) {
            Map<String, Object> map = new HashMap<>();
            map.put(tag + "._ClassId", TAG);
            map.put(tag + ".name", name);
            if (ChosenRites != null) {
                map.put(tag + ".ChosenRites.size", ChosenRites.size());
                int c = 0;
                for (ChosenRite r : ChosenRites) {
                    c++;
                    map.putAll(r.forAnalytics(tag + ".ChosenRites." + c));
                }
            } else map.put(tag + ".ChosenRites", "None");
            return map;
        }

        /**
         * A single chosen rite: an id written as RitesID and a type string written under the
         * lowercase key type; its analytics map holds just these two plus _ClassId.
         */
        @Builder
        public static class ChosenRite implements WithAnalyticsSupport, Serializable {
            public final static String ANAL_TAG = "ChosenRite";
            public final static String TAG = ChosenRite.class.getSimpleName();

            @SerializedName("RitesID")
            int id;

            @SerializedName("type")
            String type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public Map<String, Object> forAnalytics() {
                return forAnalytics(ANAL_TAG);
            }

            @Override
            public Map<String, Object> forAnalytics(String tag) {
                Map<String, Object> map = new HashMap<>();

                map.put(tag + "._ClassId", TAG);
                map.put(tag + ".RitesID", id);
                map.put(tag + ".type", type);
                return map;
            }
        }
    }
}
