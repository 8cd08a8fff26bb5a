package ru.eltalin.molitva;

public class Constants {
    /**
     * Default for a missing "fact_data" argument.
     */
    public static final String FACT_TITLE_INVALID = "FACT_TITLE_INVALID";
}
