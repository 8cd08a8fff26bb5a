/*
 * Row model for the profile list: a display title and a drawable resource id for its icon.
 */
package ru.eltalin.molitva.models;

public class ProfileItem{

    String title;
    int icon;

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public ProfileItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

}
