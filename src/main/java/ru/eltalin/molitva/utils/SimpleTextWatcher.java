/*
 * Gives TextWatcher's beforeTextChanged and onTextChanged empty bodies, so a subclass of this
 * abstract class only has to implement afterTextChanged.
 */
package ru.eltalin.molitva.utils;

import android.text.TextWatcher;

/**
 * TextWatcher for those who only need afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
