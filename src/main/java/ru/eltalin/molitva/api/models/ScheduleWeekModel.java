/*
 * A Realm-stored schedule entry that pairs a day number with a list of time strings wrapped in
 * RealmString.
 */
package ru.eltalin.molitva.api.models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ScheduleWeekModel extends RealmObject {
    int day;
    /**
     * The schedule fragment compares these values as text and by their digits, so they need a
     * fixed zero-padded HH:mm form to sort in time order.
     */
    RealmList<RealmString> times;

    public ScheduleWeekModel() {
    }

    public ScheduleWeekModel(int day, RealmList<RealmString> times) {
        this.day = day;
        this.times = times;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public RealmList<RealmString> getTimes() {
        return times;
    }

    public void setTimes(RealmList<RealmString> times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "ScheduleWeekModel{" +
                "day=" + day +
                ", times=" + times +
                '}';
    }
}
