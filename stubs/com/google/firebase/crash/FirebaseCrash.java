package com.google.firebase.crash;

/**
 * Stand-in for Firebase Crash Reporting, for builds without Firebase: reports go nowhere.
 */
public class FirebaseCrash {

    /**
     * Both methods have empty bodies and discard their arguments, unlike Firebase Crash Reporting,
     * which sends the report to the Firebase console.
     */
    public static void report(Throwable throwable) {
    }

    public static void log(String message) {
    }
}
