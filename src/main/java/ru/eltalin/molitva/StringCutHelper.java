package ru.eltalin.molitva;

public class StringCutHelper {

    /**
     * Text longer than maxLength is cut at the last space within maxLength and ends with "...".
     */
    public static String cut(String text, int maxLength) {
        if (text.length() <= maxLength) {
            return text;
        }
        String cut = text.substring(0, maxLength);
        int lastSpace = cut.lastIndexOf(' ');
        if (lastSpace > 0) {
            cut = cut.substring(0, lastSpace);
        }
        return cut + "...";
    }
}
