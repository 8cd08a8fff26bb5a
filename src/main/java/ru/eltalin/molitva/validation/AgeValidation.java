/*
 * Rejects an age that contains any character other than an ASCII digit.
 */
package ru.eltalin.molitva.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgeValidation implements InputValidation {

    @Override
    public String check(String data) {

        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(data);
        // An empty string has no non-digit, so it passes. "25" passes and "2 5" fails.
        if(matcher.find())
            return "Некорректный возраст! Пожалуйста, проверьте введенный возраст";
        else
            return null;
    }
}
