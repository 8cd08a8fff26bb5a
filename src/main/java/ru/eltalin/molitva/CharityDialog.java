package ru.eltalin.molitva;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Shown instead of sending an order when the donation is below the minimum (PriceValidation).
 */
public class CharityDialog {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Простите ради Христа, но по вопросам благотворительной записи просьба " +
                        "обратиться к секретарю на почту secretary@mail.example")
                .setPositiveButton("OK", null)
                .show();
    }
}
