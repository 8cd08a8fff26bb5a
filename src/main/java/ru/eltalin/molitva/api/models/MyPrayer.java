/*
 * Plain holder without Gson annotations that pairs two lists of ClientAkathistAkathistModel: the
 * current prayers and the ones already read. Both lists are set once by the constructor and only
 * read afterwards.
 */
package ru.eltalin.molitva.api.models;

import java.util.List;

/**
 * Вспомогательный класс для Молитв "Текущие Мои молитвы" и "Прочитанные Мои молитвы"
 */

public class MyPrayer {

    List<ClientAkathistAkathistModel> current;
    List<ClientAkathistAkathistModel> old;

    /**
     * Stores the given list references as they are, so later changes the caller makes to those
     * lists show through getCurrent and getOld.
     */
    public MyPrayer(List<ClientAkathistAkathistModel> current, List<ClientAkathistAkathistModel> old) {
        this.current = current;
        this.old = old;
    }

    @Override
    public String toString() {
        return "MyPrayer{" +
                "current=" + current +
                ", old=" + old +
                '}';
    }

    public List<ClientAkathistAkathistModel> getCurrent() {
        return current;
    }

    public List<ClientAkathistAkathistModel> getOld() {
        return old;
    }
}
