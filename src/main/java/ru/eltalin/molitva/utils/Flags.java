/*
 * Application subclass that holds a global static int flag, which starts at -1.
 */
package ru.eltalin.molitva.utils;

import android.app.Application;

public class Flags extends Application {
    public static int FactsAdapterComeFromFlag = -1;
}
