/*
 * Gson wrapper that reads the Akathists JSON array into a list of AkathistModel and exposes it
 * through one getter and toString; a missing key leaves the list null.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListAkathistModel {
    @SerializedName("Akathists")
    List<AkathistModel> akathistModels;

    public List<AkathistModel> getAkathistModels() {
        return akathistModels;
    }

    @Override
    public String toString() {
        return "ListAkathistModel{" +
                "akathistModels=" + akathistModels +
                '}';
    }
}
