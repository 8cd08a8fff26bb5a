package ru.eltalin.molitva;

/**
 * Told about each loading step, as a string resource id to show.
 */
public interface LoadingNotificationInterface {
    void updateProgressMessage(int messageResourceId);
}
