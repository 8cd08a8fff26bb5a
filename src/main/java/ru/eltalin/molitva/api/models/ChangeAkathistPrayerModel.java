/*
 * A triple of int ids with no setters, filled only through the constructor, that one entry of the
 * NewPrayer list is sent as.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Модель смены пожелания на Акафисты
 */
public class ChangeAkathistPrayerModel  {
  @SerializedName("PositionID")
  int positionID;

  public int getPositionID() {
    return positionID;
  }

  public int getOrderID() {
    return orderID;
  }

  @SerializedName("OrderID")
  int orderID;

  @Override
  public String toString() {
    return "ChangeAkathistPrayerModel{" +
       "positionID=" + positionID +
       ", orderID=" + orderID +
       ", AkathistID=" + AkathistID +
       '}';
  }

  public int getAkathistID() {
    return AkathistID;
  }

  @SerializedName("AkathistID")
  int AkathistID;

  /**
   * Arguments go to the fields in order, so new ChangeAkathistPrayerModel(3, 17, 5) is sent as
   * PositionID 3, OrderID 17, AkathistID 5.
   */
  public ChangeAkathistPrayerModel(int positionID, int orderID, int akathistID) {
    this.positionID = positionID;
    this.orderID = orderID;
    this.AkathistID = akathistID;
  }
}
