/*
 * Runs a validator on an EditText, or checks that a CheckBox is ticked, and returns true when the
 * input is acceptable.
 */
package ru.eltalin.molitva.validation;

import android.widget.CheckBox;
import android.widget.EditText;

public class UtilsValidation {

    public static boolean checkItem(InputValidation validation, EditText editText){
        String data = editText.getText().toString();
        String error = validation.check(data);
        // On failure the error is shown on the field and focus moves there, so the failing field
        // is brought to the user's attention.
        if(error != null){
            editText.setError(error);
            editText.requestFocus();
            return false;
        }
        else return true;
    }

    public static boolean checkItem(CheckBox chk){
        if(!chk.isChecked()){
            chk.requestFocus();
            return false;
        }
        else return true;
    }
}
