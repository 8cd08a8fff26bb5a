package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Модель заявки удаления пожелания (акафиста, усиления или требы)
 */
public class RemoveAkathistModel extends AuthorizedRequest {
    /**
     * Sent as the "RemovePrayer" JSON array. Each element picks a position and an order by id.
     */
    @SerializedName("RemovePrayer")
    List<RemoveAkathistPrayerModel> removePrayer;

    public RemoveAkathistModel(List<RemoveAkathistPrayerModel> removePrayer) {
        this.removePrayer = removePrayer;
    }
}
