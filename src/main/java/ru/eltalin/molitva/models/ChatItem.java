/*
 * Holds one chat message: an id, its text, a boolean flag in, and a date, all stored as public
 * mutable fields.
 */
package ru.eltalin.molitva.models;

import java.util.Date;

public class ChatItem {
    public int id;
    public String message;
    public boolean in;
    public Date date;

    public ChatItem(int id, String message, boolean in, Date date) {
        this.id = id;
        this.message = message;
        this.in = in;
        this.date = date;
    }
}
