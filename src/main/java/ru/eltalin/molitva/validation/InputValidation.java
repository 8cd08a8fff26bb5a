package ru.eltalin.molitva.validation;

/**
 * UtilsValidation.checkItem treats any non-null result as a failure and shows it as the field
 * error.
 */
public interface InputValidation {

    /**
     * returns null if the input is good.
     * or
     * returns error string if input is NOT good.
     */
    public String check(String data);
}
