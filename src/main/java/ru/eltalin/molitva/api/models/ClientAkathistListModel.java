/*
 * Answer that lists a client's Akathists in two shapes: current ones grouped by day in
 * ClientAkathistPrayerModel, and ended ones as a flat list of ClientAkathistAkathistModel.
 * forAnalytics(tag) walks both lists and gives each element a numbered prefix. It then adds the
 * class id and the parent answer's keys under tag.super.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Модель списка Акафистов для Клиента
 */
public class ClientAkathistListModel extends BaseAnswerModel {
  public static final String ANAL_TAG = "ClientAkathistList";
  public static final String TAG = ClientAkathistListModel.class.getSimpleName();
  @SerializedName("CurrentPrayer")
  ArrayList<ClientAkathistPrayerModel> currentPrayer;


  @SerializedName("EndedPrayer")
  ArrayList<ClientAkathistAkathistModel> endedPrayer;

  public ClientAkathistListModel() {
    super();
  }

    public ArrayList<ClientAkathistPrayerModel> getCurrentPrayer() {
  return currentPrayer;
}

  public ArrayList<ClientAkathistAkathistModel> getEndedPrayer() {
    return endedPrayer;
  }

  @Override
  public String toString() {
    return "ClientAkathistListModel{" +
        "currentPrayer=" + currentPrayer +
        ", endedPrayer=" + endedPrayer +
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

    Map<String, Object> ret = new HashMap<>();
    // Elements are numbered from 1, so two current groups give .currentPrayer.size = 2 and the
    // prefixes .currentPrayer.1 and .currentPrayer.2. An empty list writes only the size, and a
    // null one writes None instead of a size.
    if (currentPrayer != null) {
      int i = 0;
      ret.put(tag + ".currentPrayer.size", currentPrayer.size());

      for (ClientAkathistPrayerModel item : currentPrayer) {
        ++i;
        // Keys nest further, e.g. ".currentPrayer.1.Akathists.1.akathistId".
        ret.putAll(item.forAnalytics(tag + ".currentPrayer." + i));
      }
    } else {
      ret.put(tag + ".currentPrayer", "None");
    }
    if (endedPrayer != null) {
      int i = 0;
      ret.put(tag + ".endedPrayer.size", endedPrayer.size());
      for (ClientAkathistAkathistModel item : endedPrayer) {
        ++i;
        // Ended entries nest one level less deeply than current ones, for example
        // ClientAkathistList.endedPrayer.1.akathistId.
        ret.putAll(item.forAnalytics(tag + ".endedPrayer." + i));
      }
    } else {
      ret.put(tag + ".endedPrayer", "None");
    }

    ret.put(tag + "._ClassId", TAG);
    ret.putAll(super.forAnalytics(tag + ".super"));
    return ret;
  }
}
