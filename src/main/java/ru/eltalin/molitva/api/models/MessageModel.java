/*
 * One chat message that Gson fills from the "ID", "Body", "DateTime", "IsNew" and "MyMsgFlag"
 * keys, and that Realm can store because it extends RealmObject. The fields are read-only through
 * the getters. forAnalytics() applies the "Message" prefix, and forAnalytics(prefix) copies every
 * field, including the body text, into a flat map under prefix-qualified keys together with the
 * class name.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * модель данных одного сообщения чата
 */

public class MessageModel extends RealmObject implements WithAnalyticsSupport {

    @SerializedName("ID")
    int id;

    @SerializedName("Body")
    String body;

    /**
     * Parsed into a java.util.Date, so how the server's date text is read depends on the date
     * settings of the Gson instance used.
     */
    @SerializedName("DateTime")
    Date datetime;

    /**
     * Primitive flags read as false when their key is missing from the JSON.
     */
    @SerializedName("IsNew")
    boolean newMessage;

    @SerializedName("MyMsgFlag")
    boolean myMessage;

    public static final String TAG = MessageModel.class.getSimpleName();
    public static final String ANAL_TAG = "Message";


    /**
     * Realm requires a public no-argument constructor for RealmObject subclasses, and Gson also
     * uses it to create instances.
     */
    public MessageModel() {

    }

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public Date getDatetime() {
        return datetime;
    }

    public boolean isNewMessage() {
        return newMessage;
    }

    public boolean isMyMessage() {
        return myMessage;
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "id=" + id +
                ", body='" + body + '\'' +
                ", datetime=" + datetime +
                ", newMessage=" + newMessage +
                ", myMessage=" + myMessage +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String prefix) {
        Map<String, Object> analMap = new HashMap<>();
        // Primitives are boxed to Integer and Boolean, and the Date goes in as the object itself
        // rather than as formatted text. Example with the default prefix: "Message.id" maps to 42
        // and "Message.myMessage" maps to true.
        analMap.put(prefix + ".id", id);
        analMap.put(prefix + ".body", body);
        analMap.put(prefix + ".datetime", datetime);
        analMap.put(prefix + ".newMessage", newMessage);
        analMap.put(prefix + ".myMessage", myMessage);
        analMap.put(prefix + "._ClassId", TAG);
        return analMap;
    }
}
