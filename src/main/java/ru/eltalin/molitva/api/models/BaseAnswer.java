/*
 * Generic answer wrapper whose field, named Data to match the server key, holds the payload of
 * type T.
 */
package ru.eltalin.molitva.api.models;

public class BaseAnswer<T> {

    T Data;

    public BaseAnswer() {
    }

    public T getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "BaseAnswer{" +
                "Data=" + Data +
                '}';
    }
}
