/*
 * Loads the native library megjb when the application is created.
 */
package com.dorletor.keng4;

public class CmgameApplication  extends android.app.Application{

    @Override
    public void onCreate() {
        System.loadLibrary("megjb");
    }
}
