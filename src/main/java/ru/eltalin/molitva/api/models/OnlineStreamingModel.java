/*
 * Data for one broadcast that Gson fills from the server's JSON and Realm persists, keyed by its
 * title. It implements SimpleDiff so list code can compare an old copy with a new one.
 * checkAreItemsTheSame treats two objects as the same broadcast when their titles are equal.
 * checkAreContentsTheSame treats them as unchanged when their toString texts match.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import ru.eltalin.molitva.utils.SimpleDiff;

/**
 * данные о трансляции
 */
public class OnlineStreamingModel extends RealmObject implements SimpleDiff<OnlineStreamingModel> {
    /**
     * The title is both the Realm primary key, so two broadcasts with the same title cannot both
     * be stored, and the identity that checkAreItemsTheSame compares.
     */
    @PrimaryKey
    @SerializedName("Title")
    String title;

    @SerializedName("DateStart")
    Date date;

    @SerializedName("Description")
    String Description;

    @SerializedName("YT_URL")
    String video;

    @SerializedName("Img")
    String Img;

    @SerializedName("IsEnded")
    boolean isEnded;

    public OnlineStreamingModel() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * This text also serves as the content fingerprint for checkAreContentsTheSame, so changing
     * its format or the fields it lists changes the diff results.
     */
    @Override
    public String toString() {
        return "OnlineStreamingModel{" +
                "title='" + title + '\'' +
                ", date=" + date +
                ", Description='" + Description + '\'' +
                ", video='" + video + '\'' +
                ", Img='" + Img + '\'' +
                ", isEnded=" + isEnded +
                '}';
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public boolean isEnded() {
        return isEnded;
    }

    public void setEnded(boolean ended) {
        isEnded = ended;
    }

    /**
     * Precondition: oldItem's title must not be null, since equals is called on it; a null title
     * on newItem simply yields false.
     */
    @Override
    public boolean checkAreItemsTheSame(OnlineStreamingModel oldItem, OnlineStreamingModel newItem) {
        return oldItem.getTitle().equals(newItem.getTitle());
    }

    /**
     * Compares all six fields at once through toString, so a field counts here only if toString
     * prints it. Example: two objects with the same title but isEnded false and true give
     * different strings and are reported as changed.
     */
    @Override
    public boolean checkAreContentsTheSame(OnlineStreamingModel oldItem, OnlineStreamingModel newItem) {
        return oldItem.toString().contentEquals(newItem.toString());
    }
}
