/*
 * One Akathist entry for a client, read by Gson from the server and flattened into an analytics
 * map. forAnalytics(tag) writes each scalar field under tag, numbers the time strings from 1 and
 * nests the links model under tag.links. ClientAkathistPrayerModel and ClientAkathistListModel
 * call it with their own numbered prefixes. It is Serializable, which requires the links model to
 * be Serializable too, and ClientAkathistLinkModel is.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Модель Акафиста для Клиента
 */
public class ClientAkathistAkathistModel implements Serializable, WithAnalyticsSupport {
  public static final String ANAL_TAG = "Akafist";
  public static final String TAG = ClientAkathistAkathistModel.class.getSimpleName();
  @SerializedName("AkathistID")
  int akathistId;

  public int getAkathistId() {
    return akathistId;
  }

  @SerializedName("ImgURL")
  String url;

  public String getUrl() {
    return url;
  }

  @SerializedName("FactID")
  int factId;

  public int getFactId() {
    return factId;
  }

  @SerializedName("NameRb")
  String nameRb;

  /**
   * Dates arrive and stay as raw strings; no parsing happens here.
   */
  @SerializedName("DateStart")
  String dateStart;

  @SerializedName("DateEnd")
  String dateEnd;

  /**
   * Time is a list of strings that stays null when the key is absent, and forAnalytics then
   * records None.
   */
  @SerializedName("Time")
  List<String> time;

  /**
   * Nested link set; its own forAnalytics supplies the keys under tag.links.
   */
  @SerializedName("Links")
  ClientAkathistLinkModel links;

public ClientAkathistAkathistModel() {
}

public String getNameRb() {
  return nameRb;
}

public void setNameRb(String nameRb) {
  this.nameRb = nameRb;
}

public String getDateStart() {
  return dateStart;
}

public String getDateEnd() {
  return dateEnd;
}

public List<String> getTime() {
  return time;
}

public void setTime(List<String> time) {
  this.time = time;
}

public ClientAkathistLinkModel getLinks() {
  return links;
}

  @Override
  public String toString() {
    return "ClientAkathistAkathistModel{" +
        "akathistId=" + akathistId +
        ", url='" + url + '\'' +
        ", factId=" + factId +
        ", nameRb='" + nameRb + '\'' +
        ", dateStart='" + dateStart + '\'' +
        ", dateEnd='" + dateEnd + '\'' +
        ", time=" + time +
        ", links=" + links +
        ", positionID='" + positionID + '\'' +
        ", orderID='" + orderID + '\'' +
        ", donationNumber='" + donationNumber + '\'' +
        ", day=" + day +
        ", name='" + name + '\'' +
        ", problemName='" + problemName + '\'' +
        '}';
  }

  @Override
  public Map<String, Object> forAnalytics() {
    return forAnalytics(ANAL_TAG);
  }
  @Override
  public Map<String, Object> forAnalytics(String tag) {

    // HashMap accepts null values, so a missing nameRb or dateStart still produces its key, with a
    // null value.
    Map<String, Object> ret = new HashMap<>();
    ret.put(tag + ".akathistId", akathistId);
    ret.put(tag + ".url", url);
    ret.put(tag + ".factId", factId);
    ret.put(tag + ".nameRb", nameRb);
    ret.put(tag + ".dateStart", dateStart);
    ret.put(tag + ".dateEnd", dateEnd);
    ret.put(tag + ".positionID", positionID);
    ret.put(tag + ".orderID", orderID);
    ret.put(tag + ".donationNumber", donationNumber);
    ret.put(tag + ".day", day);
    ret.put(tag + ".name", name);
    ret.put(tag + ".problemName", problemName);
    ret.put(tag + "._ClassId", TAG);
    // With time ["a", "b"] and the default tag, the map gets Akafist.time.size = 2, Akafist.time.1
    // = "a" and Akafist.time.2 = "b". An empty list gives only the size key, 0.
    if (time != null) {
      int i = 0;
      ret.put(tag + ".time.size", time.size());
      for (String item :  time) {
        ++i;
        ret.put(tag + ".time." + i, item);
      }
    } else {
      ret.put(tag + ".time", "None");
    }
    // A response without "Links" records "None" under tag.links, like a null time list.
    if (links != null) {
      ret.putAll(links.forAnalytics(tag + ".links"));
    } else {
      ret.put(tag + ".links", "None");
    }

      return ret;
  }

  /**
   * Position, order and donation ids arrive here as strings, while ChangeAkathistPrayerModel sends
   * position and order as ints.
   */
  @SerializedName("PositionID")
  String positionID;

  @SerializedName("OrderID")
  String orderID;

  @SerializedName("DonationNumber")
  String donationNumber;

  /**
   * DayOfWeek stays 0 when the response lacks it, since Gson leaves an absent int at its default.
   */
  @SerializedName("DayOfWeek")
  int day;

  @SerializedName("Name")
  String name;

  @SerializedName("ProblemName")
  String problemName;

  public String getPositionID() {
    return positionID;
  }

  public String getOrderID() {
    return orderID;
  }

  public String getDonationNumber() {
    return donationNumber;
  }

  public int getDay() {
    return day;
  }

  public void setDay(int day) {
    this.day = day;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getProblemName() {
    return problemName;
  }

  public void setProblemName(String problemName) {
    this.problemName = problemName;
  }
}
