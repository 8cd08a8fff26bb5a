/*
 * Holds one string with a Lombok getter and setter; toString prints it in quotes.
 */
package ru.eltalin.molitva.api.models;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

/**
 * Realm object wrapping a single string value.
 */
public class RealmString extends RealmObject {
    @Getter
    @Setter
    String value;

    /**
     * No-argument constructor, which Realm needs for its model classes; it leaves value null.
     */
    public RealmString() {
    }

    public RealmString(String v) {
        this.value = v;
    }

    @Override
    public String toString() {
        return "RealmString{" +
                "value='" + value + '\'' +
                '}';
    }
}
