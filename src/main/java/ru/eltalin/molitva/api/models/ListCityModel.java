/*
 * Gson-serializable holder for one city name, written under the JSON key Name; the constructor
 * sets it and no getter reads it back.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

public class ListCityModel {
    @SerializedName("Name")
    String name;

    public ListCityModel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ListCityModel{" +
                "name='" + name + '\'' +
                '}';
    }
}
