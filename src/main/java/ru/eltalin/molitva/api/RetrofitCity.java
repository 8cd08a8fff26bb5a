/*
 * Declares a single Retrofit POST call that sends a city request body to GetCity and returns a
 * plain Call.
 */
package ru.eltalin.molitva.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.ListCityModel;

public interface RetrofitCity {
    @POST("GetCity")
    Call<ListCityAnswerModel> getCity(@Body ListCityModel data);
}
