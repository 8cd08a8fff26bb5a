/*
 * Gson response listing cities: on top of the BaseAnswerModel fields it holds the Cities array,
 * each entry read into the nested CityModel with a string id and title.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListCityAnswerModel extends BaseAnswerModel {

    @SerializedName("Cities")
    ArrayList<CityModel> cities;

    public ArrayList<CityModel> getCities() {
        return cities;
    }

    @Override
    public String toString() {
        return "ListCityAnswerModel{" +
                "cities=" + cities +
                ", errors=" + errors +
                ", clientId='" + clientId + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

    /**
     * CityModel is a non-static inner class, so code constructing one directly needs an enclosing
     * ListCityAnswerModel instance.
     */
    public class CityModel {
        @SerializedName("id")
        String id;

        @SerializedName("title")
        String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

}
