package ru.eltalin.molitva;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.subjects.PublishSubject;

import java.util.Calendar;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;

public class Utils {
    /**
     * Emitted by getComplitionDialogCallBacks for the negative button (the button ids are emitted).
     */
    public static final int KEY_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

    public static void showSimpleDialog(Context context, String title, String message, DialogInterface.OnClickListener positive) {
        showSimpleDialog(context, title, message, positive, null, null);
    }

    public static void showSimpleDialog(Context context, String title, String message, DialogInterface.OnClickListener positive,
                                        DialogInterface.OnClickListener negative) {
        showSimpleDialog(context, title, message, positive, negative, null);
    }

    /**
     * Negative and neutral buttons are shown only when their listener is given.
     */
    public static void showSimpleDialog(Context context, String title, String message, DialogInterface.OnClickListener positive,
                                        DialogInterface.OnClickListener negative, DialogInterface.OnClickListener neutral) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", positive);
        if (negative != null) {
            builder.setNegativeButton("Нет", negative);
        }
        if (neutral != null) {
            builder.setNeutralButton("Отмена", neutral);
        }
        builder.show();
    }

    /**
     * A list of two options (the listener gets 0 or 1) and a button, noOptionTextId, that
     * chooses neither (the listener gets DialogInterface.BUTTON_NEGATIVE).
     */
    public static void showSimpleDialogWithOptions(Context context, String title, String firstOption, String secondOption,
                                                   int noOptionTextId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(new String[]{firstOption, secondOption}, listener)
                .setNegativeButton(noOptionTextId, listener)
                .show();
    }

    /**
     * Like the one-button showSimpleDialog, with the icon picture above the message; not shown yet.
     */
    public static Dialog showSimpleDialogWithJesus(Context context, String title, String message, DialogInterface.OnClickListener positive) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.icon1);
        icon.setAdjustViewBounds(true);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(icon)
                .setPositiveButton("OK", positive)
                .create();
    }

    /**
     * Asks for the e-mail to send a new password to, prefilled with email. OK emits the entered
     * e-mail on emailSubject. Not shown yet.
     */
    public static Dialog resetPassDialog(Context context, String email, final PublishSubject<String> emailSubject) {
        final EditText etEmail = new EditText(context);
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etEmail.setHint("E-mail");
        etEmail.setText(email);
        return new AlertDialog.Builder(context)
                .setTitle("Восстановление пароля")
                .setView(etEmail)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        emailSubject.onNext(etEmail.getText().toString());
                    }
                })
                .setNegativeButton("Отмена", null)
                .create();
    }

    /**
     * Yes/no question; the id of the pressed button (DialogInterface.BUTTON_POSITIVE or
     * KEY_NEGATIVE) is emitted on keyPressed. Not shown yet.
     */
    public static Dialog getComplitionDialogCallBacks(Context context, String message, final PublishSubject<Integer> keyPressed) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                keyPressed.onNext(which);
            }
        };
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Да", listener)
                .setNegativeButton("Нет", listener)
                .create();
    }

    /**
     * Safe to call with no dialog yet, or once the fragment has lost its activity.
     */
    public static void dialogDismiss(Activity activity, ProgressDialog dialog) {
        if (activity != null && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Opens url in an outside app (browser, YouTube); tag is the caller's log tag.
     */
    public static void openUrl(String tag, Context context, String url) {
        CustomLog.d(tag, "Opening " + url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getSafeTextURL(ClientAkathistAkathistModel model) {
        return model.getLinks() == null ? null : model.getLinks().getTextURL();
    }

    public static String getSafeTextEnURL(ClientAkathistAkathistModel model) {
        return model.getLinks() == null ? null : model.getLinks().getTextEng();
    }

    public static String getSafeAudioURL(ClientAkathistAkathistModel model) {
        return model.getLinks() == null ? null : model.getLinks().getAudioURL();
    }

    public static String getSafeVideoURL(ClientAkathistAkathistModel model) {
        return model.getLinks() == null ? null : model.getLinks().getVideoURL();
    }

    /**
     * Day of the week as the schedules number it: 0 is Monday, 6 is Sunday.
     */
    public static int dayOfWeek(Calendar calendar) {
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * Math.toIntExact, which needs API 24.
     */
    public static int toIntExact(long value) {
        if ((int) value != value) {
            throw new ArithmeticException("integer overflow");
        }
        return (int) value;
    }
}
