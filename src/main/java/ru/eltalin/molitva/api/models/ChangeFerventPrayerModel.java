package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Модель пожелания на Пуджу
 */
public class ChangeFerventPrayerModel {
  @SerializedName("PositionID")
  int positionID;
  @SerializedName("OrderID")
  int orderID;
  @SerializedName("FerventID")
  int ferventID;

  public int getPositionID() {
    return positionID;
  }


  public int getOrderID() {
    return orderID;
  }

  public int getFerventID() {
    return ferventID;
  }

  /**
   * Модель пожелания на Пуджу
   *
   * @param positionID ИД позиции
   * @param orderID    таки да, ИД заказа
   * @param ferventID  ИД пуджи
   */
  public ChangeFerventPrayerModel(int positionID, int orderID, int ferventID) {
    this.positionID = positionID;
    this.orderID = orderID;
    this.ferventID = ferventID;
  }

  @Override
  public String toString() {
    return "ChangeFerventPrayerModel{" +
       "positionID=" + positionID +
       ", orderID=" + orderID +
       ", ferventID=" + ferventID +
       '}';
  }
}
