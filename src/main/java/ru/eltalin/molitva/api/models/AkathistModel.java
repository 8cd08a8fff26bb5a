/*
 * Describes one akathist as the server delivers it and Realm caches it: names, description,
 * donation amounts, media links and a weekly schedule. Gson fills the fields by reflection through
 * their SerializedName keys. Realm persists them with AkathistID as the primary key, so a stored
 * akathist is identified by that id alone. The donation and media fields have getters but no
 * setters in this class.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class AkathistModel extends RealmObject {

    /**
     * As the primary key, this id allows Realm to keep at most one stored AkathistModel per value;
     * an answer without AkathistID leaves the int at its default 0, which is a valid key too.
     */
    @SerializedName("AkathistID")
    @PrimaryKey
    int id;

    @SerializedName("AkathistName")
    String name;

    @SerializedName("Description")
    String description;

    /**
     * Donation amounts stay as strings exactly as the server sends them; no numeric parsing
     * happens here.
     */
    @SerializedName("Donatation")
    String donation;

    @SerializedName("DonatationAll")
    String donationAll;

    //Сумма пожертвования на полгода
    @SerializedName("DonatationSemester")
    String donatationSemester;

    //Сумма пожертвования на пол года
    @SerializedName("DonatationSemesterAll")
    String donatationSemesterAll;

    //интенция а/к
    @SerializedName("ProblemName")
    String problemName;

    //интенция проблемы а/к
    @SerializedName("ShortProblemName")
    String shortProblemName;

    //Ссылка на изображение
    @SerializedName("ImgURL")
    String image;

    //Иконка соответствующая теме
    @SerializedName("IconURL")
    String icon;

    //Ссылка на текст
    @SerializedName("PdfURL")
    String text;

    /**
     * Mapped from PdfEngURL and kept separate from the main text link.
     */
    @SerializedName("PdfEngURL")
    String textEng;

    //Ссылка на аудио
    @SerializedName("AudioURL")
    String audio;

    //Ссылка на видео
    @SerializedName("VideoURL")
    String video;

    /**
     * Integer position read from ShortProblemPos; setPos can override the parsed value.
     */
    @SerializedName("ShortProblemPos")
    int pos;

    /**
     * A RealmList, so the weekly schedule entries are persisted together with the akathist.
     */
    @SerializedName("Schedule")
    RealmList<ScheduleWeekModel> schedule;

    /**
     * Realm's Ignore keeps this list out of the database while Gson still fills it from the Time
     * key, so the times exist only on objects built from a server answer and are null on objects
     * read back from Realm.
     */
    @SerializedName("Time")
    @Ignore
    List<String> time;

    /**
     * Realm needs a public no-argument constructor to create managed proxies of this class.
     */
    public AkathistModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDonation() {
        return donation;
    }

    public String getDonationAll() {
        return donationAll;
    }

    /**
     * Lists every field, including the time list that Realm does not store.
     */
    @Override
    public String toString() {
        return "AkathistModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", donation='" + donation + '\'' +
                ", donationAll='" + donationAll + '\'' +
                ", donatationSemester='" + donatationSemester + '\'' +
                ", donatationSemesterAll='" + donatationSemesterAll + '\'' +
                ", problemName='" + problemName + '\'' +
                ", shortProblemName='" + shortProblemName + '\'' +
                ", image='" + image + '\'' +
                ", icon='" + icon + '\'' +
                ", text='" + text + '\'' +
                ", textEng='" + textEng + '\'' +
                ", audio='" + audio + '\'' +
                ", video='" + video + '\'' +
                ", pos=" + pos +
                ", schedule=" + schedule +
                ", time=" + time +
                '}';
    }

    public String getDonatationSemester() {
        return donatationSemester;
    }

    public String getDonatationSemesterAll() {
        return donatationSemesterAll;
    }

    public String getProblemName() {
        return problemName;
    }

    public void setProblemName(String problemName) {
        this.problemName = problemName;
    }

    public String getShortProblemName() {
        return shortProblemName;
    }

    public void setShortProblemName(String shortProblemName) {
        this.shortProblemName = shortProblemName;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public String getTextEng() {
        return textEng;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public RealmList<ScheduleWeekModel> getSchedule() {
        return schedule;
    }

    public void setSchedule(RealmList<ScheduleWeekModel> schedule) {
        this.schedule = schedule;
    }

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }
}
