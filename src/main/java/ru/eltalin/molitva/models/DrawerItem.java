/*
 * Immutable pair of a drawable resource id and a title for one drawer row, read through its two
 * getters.
 */
package ru.eltalin.molitva.models;

/**
 * image holds a drawable resource id.
 */
public class DrawerItem {

    int image;
    String title;

    public DrawerItem(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
