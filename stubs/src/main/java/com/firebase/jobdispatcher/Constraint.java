package com.firebase.jobdispatcher;

/**
 * Stands in for Firebase JobDispatcher's Constraint (the library is not on Maven Central).
 */
public final class Constraint {

    public static final int ON_UNMETERED_NETWORK = 1;
    public static final int ON_ANY_NETWORK = 2;
}
