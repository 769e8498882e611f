package com.branovia.dailyrasifala;

public class InstanceHolder {
    private static org.a.a.c instance;

    /**
     * Creates the shared instance on first call and returns that same one afterwards.
     */
    public static org.a.a.c getInstance() {
        if (instance == null) {
            instance = org.a.a.c.a();
        }
        return instance;
    }
}
