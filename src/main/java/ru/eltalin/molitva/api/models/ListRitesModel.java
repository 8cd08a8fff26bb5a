/*
 * Gson-mapped response for rites: a top-level "FerventPrayer" string and a list of categories.
 * Each category is described by the nested RitesCategoryModel, which has a title, a description,
 * an icon, a multi-select flag and its own list of donation entries. Gson builds both classes
 * through their no-argument constructors. The outer object is read-only afterwards, while each
 * category's donation list can be replaced through its setter.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * вспомогательный класс для списка требных даров
 */
public class ListRitesModel {

    @SerializedName("FerventPrayer")
    String ferventPrayer;

    @SerializedName("RitesCategory")
    List<RitesCategoryModel> ritesCategory;

    public ListRitesModel() {

    }

    public String getFerventPrayer() {
        return ferventPrayer;
    }

    public List<RitesCategoryModel> getRitesCategory() {
        return ritesCategory;
    }

    @Override
    public String toString() {
        return "ListRitesModel{" +
                "ferventPrayer='" + ferventPrayer + '\'' +
                ", ritesCategory=" + ritesCategory +
                '}';
    }

    /**
     * One element of the "RitesCategory" array; being a static nested class, it can be created
     * without an enclosing ListRitesModel instance.
     */
    public static class RitesCategoryModel {

        @SerializedName("RitesCategoryTitle")
        String ritesCategoryTitle;

        @SerializedName("RitesCategoryDesc")
        String ritesCategoryDesc;

        @SerializedName("RitesCategoryIcon")
        String ritesCategoryIcon;

        /**
         * Primitive boolean, so a category whose JSON lacks this key reads as false.
         */
        @SerializedName("RitesCategoryMultiSelectable")
        boolean ritesCategoryMultiSelectable;

        /**
         * The list is filled only when the response uses exactly the key written in the
         * annotation.
         */
        @SerializedName("RitesDonatation")
        List<RitesDonatationModel> ritesDonatation;

        public RitesCategoryModel() {

        }

        public String getRitesCategoryTitle() {
            return ritesCategoryTitle;
        }

        public String getRitesCategoryDesc() {
            return ritesCategoryDesc;
        }

        public String getRitesCategoryIcon() {
            return ritesCategoryIcon;
        }

        public boolean isRitesCategoryMultiSelectable() {
            return ritesCategoryMultiSelectable;
        }

        public List<RitesDonatationModel> getRitesDonatation() {
            return ritesDonatation;
        }

        /**
         * This is the only mutator in the file. It swaps the whole list reference, so the list the
         * caller passes in is shared with this category, not copied.
         */
        public void setRitesDonatation(List<RitesDonatationModel> ritesDonatation) {
            this.ritesDonatation = ritesDonatation;
        }

        @Override
        public String toString() {
            return "RitesCategoryModel{" +
                    "ritesCategoryTitle='" + ritesCategoryTitle + '\'' +
                    ", ritesCategoryDesc='" + ritesCategoryDesc + '\'' +
                    ", ritesCategoryIcon='" + ritesCategoryIcon + '\'' +
                    ", ritesCategoryMultiSelectable=" + ritesCategoryMultiSelectable +
                    ", ritesDonatation=" + ritesDonatation +
                    '}';
        }
    }
}
