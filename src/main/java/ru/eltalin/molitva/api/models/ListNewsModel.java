/*
 * Gson-mapped wrapper whose only field takes a response's "News" array; the getter returns the
 * list as parsed, or null when the key is absent.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * вспомогательный класс для списка новостей
 */
public class ListNewsModel {

    @SerializedName("News")
    List<NewsModel> news;

    public ListNewsModel() {

    }

    public List<NewsModel> getNews() {
        return news;
    }

    @Override
    public String toString() {
        return "ListNewsModel{" +
                "news=" + news +
                '}';
    }
}
