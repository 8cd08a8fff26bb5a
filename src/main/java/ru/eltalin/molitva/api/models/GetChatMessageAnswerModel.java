/*
 * Gson response holder for a chat-message fetch: it carries a Result string, the NameFrom, AvaFrom
 * and AvaDefault strings, and the MessageModel list under Data, all exposed read-only through
 * getters and rendered by toString.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetChatMessageAnswerModel {
    @SerializedName("Result")
    String result;
    @SerializedName("NameFrom")
    String nameFrom;
    @SerializedName("AvaFrom")
    String avaFrom;
    @SerializedName("AvaDefault")
    String avaDefault;
    /**
     * If the JSON has no Data key, getData returns null rather than an empty list.
     */
    @SerializedName("Data")
    List<MessageModel> data;

    public String getResult() {
        return result;
    }

    public String getNameFrom() {
        return nameFrom;
    }

    public String getAvaFrom() {
        return avaFrom;
    }

    public String getAvaDefault() {
        return avaDefault;
    }

    public List<MessageModel> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GetChatMessageAnswerModel{" +
                "result='" + result + '\'' +
                ", nameFrom='" + nameFrom + '\'' +
                ", avaFrom='" + avaFrom + '\'' +
                ", avaDefault='" + avaDefault + '\'' +
                ", data=" + data +
                '}';
    }
}
