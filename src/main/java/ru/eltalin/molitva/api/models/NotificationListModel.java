/*
 * Notification settings payload that extends AuthorizedRequest and so carries whatever that base
 * class adds. It holds two lists, general notifications and per-akathist notifications, which Gson
 * maps from "Notifications" and "AkafistNotifications". The setters let callers put in lists of
 * edited items before the object is sent.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * вспомогательный класс для запроса списка уведомлений
 */

public class NotificationListModel extends AuthorizedRequest {

    @SerializedName("Notifications")
    List<NotificationItemModel> notifications;

    /**
     * The JSON key uses "Akafist" while the field and accessors say "akathist"; only the
     * annotation links them.
     */
    @SerializedName("AkafistNotifications")
    List<AkafistNotificationItemModel> akathistNotifications;

    public NotificationListModel() {

    }

    public List<NotificationItemModel> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationItemModel> notifications) {
        this.notifications = notifications;
    }

    public List<AkafistNotificationItemModel> getAkathistNotifications() {
        return akathistNotifications;
    }

    public void setAkathistNotifications(List<AkafistNotificationItemModel> akathistNotifications) {
        this.akathistNotifications = akathistNotifications;
    }

    /**
     * Prints only the two lists, not any fields inherited from AuthorizedRequest.
     */
    @Override
    public String toString() {
        return "NotificationListModel{" +
                "notifications=" + notifications +
                ", akathistNotifications=" + akathistNotifications +
                '}';
    }
}
