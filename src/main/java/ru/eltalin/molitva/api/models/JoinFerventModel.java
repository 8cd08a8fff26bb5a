package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Join request for fervent prayers at special places: one entry per name, each with the chosen
 * places. Amount and the personal fields come from BaseJoinModel.
 */
public class JoinFerventModel extends BaseJoinModel {

    @SerializedName("Fervents")
    List<JoinFerventFerventModel> fervents;

    public List<JoinFerventFerventModel> getFervents() {
        return fervents;
    }

    public void setFervents(List<JoinFerventFerventModel> fervents) {
        this.fervents = fervents;
    }

    /**
     * One name with its prayer type and the chosen places, by id and by name.
     */
    public static class JoinFerventFerventModel implements Serializable {
        @SerializedName("NameRb")
        String name;

        /**
         * "О здравии" or "Об упокоении".
         */
        @SerializedName("Type")
        String type;

        @SerializedName("ChosenFerventsID")
        ArrayList<Integer> chosenFerventsID;

        @SerializedName("Places")
        ArrayList<String> places;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ArrayList<Integer> getChosenFerventsID() {
            return chosenFerventsID;
        }

        public void setChosenFerventsID(ArrayList<Integer> chosenFerventsID) {
            this.chosenFerventsID = chosenFerventsID;
        }

        public ArrayList<String> getPlaces() {
            return places;
        }

        public void setPlaces(ArrayList<String> places) {
            this.places = places;
        }
    }
}
