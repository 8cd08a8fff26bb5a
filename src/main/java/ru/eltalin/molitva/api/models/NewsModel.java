/*
 * One news item that Gson fills from the server's JSON and Realm can persist as a RealmObject.
 * Several Java names differ from their JSON keys, so the annotations, not the field names, fix the
 * mapping. Every field has a getter and a setter, so callers can also build or edit items by hand.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;

/**
 * данные одной новости
 */
public class NewsModel extends RealmObject {

    /**
     * The JSON "Topic" value lands in title.
     */
    @SerializedName("Topic")
    String title;

    @SerializedName("DateTime")
    Date datetime;

    /**
     * The short text from "Brief" goes to content, while the full body from "FullNews" goes to
     * fullNews, so a summary and the whole item are read through different getters.
     */
    @SerializedName("Brief")
    String content;

    @SerializedName("IdNews")
    int id;

    @SerializedName("FullNews")
    String fullNews;

    @SerializedName("ImgURL")
    String img;

    @SerializedName("VideoID")
    String videoId;

    public NewsModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullNews() {
        return fullNews;
    }

    public void setFullNews(String fullNews) {
        this.fullNews = fullNews;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Prints all seven fields, including the full text, so the output grows with the length of the
     * news body.
     */
    @Override
    public String toString() {
        return "NewsModel{" +
                "title='" + title + '\'' +
                ", datetime=" + datetime +
                ", content='" + content + '\'' +
                ", id=" + id +
                ", fullNews='" + fullNews + '\'' +
                ", img='" + img + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
