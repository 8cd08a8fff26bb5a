/*
 * Checks a name against a fixed set of allowed characters, with or without whitespace depending on
 * the constructor flag. It returns null for an accepted name and an error message otherwise.
 */
package ru.eltalin.molitva.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class NameValidation implements InputValidation {

    /**
     * Defaults to true, so the no-argument constructor allows whitespace.
     */
    private boolean mWithSpace = true;

    public NameValidation() {
    }

    public NameValidation(boolean withSpace) {
        mWithSpace = withSpace;
    }
    @Override
    public String check(String data) {

        String regex;
        // Allowed characters are dot, parentheses, Latin A-Z and a-z, Cyrillic А–я, and Ё/ё.
        if(mWithSpace)
            regex = "[^.()A-Za-z\\u0410-\\u044F\\u0401\\u0451\\s]";
        else
            regex = "[^.()A-Za-z\\u0410-\\u044F\\u0401\\u0451]";
        Pattern pattern = Pattern.compile(regex);

        // The empty check comes first, so trim is never called on null. Because the trimmed text
        // is tested, surrounding spaces are ignored. With spaces disallowed, " Ivan " passes but
        // "Ivan Petrov" fails.
        if(TextUtils.isEmpty(data) || pattern.matcher(data.trim()).find())
            return "Некорректное имя! " +
                    "Пожалуйста, проверьте введенное имя: допустимо только одно имя " +
                    "и не должно содержать пробелов, знаков препинания и других символов, " +
                    "кроме точки и скобок ().";
        else
            return null;
    }
}
