/*
 * Lets an activity hand its options Menu to other code.
 */
package ru.eltalin.molitva.interfaces;

import android.view.Menu;

public interface BaseActivityInterface {
    Menu getActMenu();
}
