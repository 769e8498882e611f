package com.branovia.dailyrasifala;

public class InstanceHolder {
    private static org.greenrobot.eventbus.EventBus instance;

    /**
     * Creates the shared instance on first call and returns that same one afterwards.
     */
    public static org.greenrobot.eventbus.EventBus getInstance() {
        if (instance == null) {
            instance = org.greenrobot.eventbus.EventBus.getDefault();
        }
        return instance;
    }
}
