package ru.eltalin.molitva.validation;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Rejects null, empty or anything that is not an e-mail address.
 */
public class EmailValidation implements InputValidation {

    @Override
    public String check(String data) {
        if (TextUtils.isEmpty(data) || !Patterns.EMAIL_ADDRESS.matcher(data).matches())
            return "Некорректный e-mail! Пожалуйста, проверьте введенный e-mail.";
        else
            return null;
    }
}
