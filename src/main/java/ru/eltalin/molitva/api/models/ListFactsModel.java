/*
 * Gson-mapped holder for one response that carries a facts description text plus lists of problems
 * and facts. Gson fills the fields by the JSON keys in the annotations through the no-argument
 * constructor, and callers only read them back through the getters.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Вспомогательный класс для списка названий фактов,
 * проблем и фактов
 */
public class ListFactsModel {

    /**
     * The key must match the response field name exactly as written here, or the description stays
     * null.
     */
    @SerializedName("FactsDescripton")
    String factsDescription;

    @SerializedName("Problems")
    List<ProblemModel> problems;

    @SerializedName("Facts")
    List<FactModel> facts;

    public ListFactsModel() {

    }

    public String getFactsDescription() {
        return factsDescription;
    }

    public List<ProblemModel> getProblems() {
        return problems;
    }

    public List<FactModel> getFacts() {
        return facts;
    }

    @Override
    public String toString() {
        return "ListFactsModel{" +
                "factsDescription='" + factsDescription + '\'' +
                ", problems=" + problems +
                ", facts=" + facts +
                '}';
    }
}
