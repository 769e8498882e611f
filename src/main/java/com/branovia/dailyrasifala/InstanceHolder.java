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

    private static com.android.volley.RequestQueue requestQueue;

    /**
     * The app's one request queue, made on first call with the application context, so its worker
     * threads start once and every screen's requests share them.
     */
    public static com.android.volley.RequestQueue getRequestQueue(android.content.Context context) {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
