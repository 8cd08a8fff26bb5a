/*
 * Groups the Akathists that fall on one day of the week; ClientAkathistListModel holds a list of
 * these as its current prayers and flattens each one through forAnalytics.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Модель пожелания на Акафист для Клиента
 */
public class ClientAkathistPrayerModel  implements WithAnalyticsSupport{
  public static final String ANAL_TAG = "AkafistPrayer";
  public static final String TAG = ClientAkathistPrayerModel.class.getSimpleName();
  /**
   * Gson leaves day at 0 when DayOfWeek is absent, and forAnalytics writes it even then.
   */
  @SerializedName("DayOfWeek")
  int day;

  @SerializedName("Akathists")
  List<ClientAkathistAkathistModel> Akathists;

  public int getDay() {
    return day;
  }

  public ClientAkathistPrayerModel() {
  }

  public List<ClientAkathistAkathistModel> getAkathists() {
    return Akathists;
  }

  @Override
  public String toString() {
    return "ClientAkathistPrayerModel{" +
        "day=" + day +
        ", Akathists=" + Akathists +
        '}';
  }

  @Override
  public Map<String, Object> forAnalytics() {
    return forAnalytics(ANAL_TAG);
  }

  @Override
  public Map<String, Object> forAnalytics(String tag) {

    // Only the interface is implemented, so there are no parent keys. Akathists are numbered from
    // 1 under tag.Akathists.n. A null list records "None".
    Map<String, Object> ret = new HashMap<>();

    ret.put(tag + ".day", day);
    if (Akathists != null) {
      int i = 0;
      // With the default tag and three Akathists, this writes AkafistPrayer.Akathists.size = 3 and
      // the prefixes AkafistPrayer.Akathists.1 through .3. An empty list writes only the size.
      ret.put(tag + ".Akathists.size", Akathists.size());
      for (ClientAkathistAkathistModel item : Akathists) {
        ++i;
        ret.putAll(item.forAnalytics(tag + ".Akathists." + i));
      }
    } else {
      ret.put(tag + ".Akathists", "None");
    }
    ret.put(tag + "._ClassId", TAG);
    return ret;
  }

}
