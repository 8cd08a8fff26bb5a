/*
 * Four links for an Akathist (text, English text, audio, video), read by Gson and flattened for
 * analytics under one prefix with no deeper nesting.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Модель ссылки для Клиента на Акафист
 */
public class ClientAkathistLinkModel implements Serializable, WithAnalyticsSupport {
  public static final String ANAL_TAG = "Links";
  public static final String TAG = ClientAkathistLinkModel.class.getSimpleName();
  @SerializedName("AudioURL")
  String AudioURL;
  @SerializedName("TextURL")
  String TextURL;
  @SerializedName("VideoURL")
  String VideoURL;

  public String getTextURL() {
    return TextURL;
  }

  /**
   * The JSON key TextEngURL is stored in textEng, the one field whose name differs from its key.
   */
  @SerializedName("TextEngURL")
  String textEng;

  public String getTextEng() {
    return textEng;
  }

  public ClientAkathistLinkModel() {
  }

  public String getAudioURL() {
    return AudioURL;
  }

  public String getVideoURL() {
    return VideoURL;
  }

  @Override
  public String toString() {
    return "ClientAkathistLinkModel{" +
        "TextURL='" + TextURL + '\'' +
        ", textEng='" + textEng + '\'' +
        ", AudioURL='" + AudioURL + '\'' +
        ", VideoURL='" + VideoURL + '\'' +
        '}';
  }

  @Override
  public Map<String, Object> forAnalytics() {
    return forAnalytics(ANAL_TAG);
  }
  @Override
  public Map<String, Object> forAnalytics(String tag) {

    // Keys use the Java field names, so with the default tag they read Links.TextURL and
    // Links.textEng; nested under an Akathist they become Akafist.links.TextURL. Null URLs are
    // kept as null values.
    Map<String, Object> ret = new HashMap<>();
    ret.put(tag + ".TextURL", TextURL);
    ret.put(tag + ".textEng", textEng);
    ret.put(tag + ".AudioURL", AudioURL);
    ret.put(tag + ".VideoURL", VideoURL);
    ret.put(tag + "._ClassId", TAG);

      return ret;
  }
}
