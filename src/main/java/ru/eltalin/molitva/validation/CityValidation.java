/*
 * Rejects a null or empty city with an error message; any other text passes, including a string of
 * only spaces.
 */
package ru.eltalin.molitva.validation;

import android.text.TextUtils;

public class CityValidation implements InputValidation {

    @Override
    public String check(String data) {
        if(TextUtils.isEmpty(data))
            return  "Некорректный город! Пожалуйста, проверьте введенный город.";
        else
            return null;
    }
}
