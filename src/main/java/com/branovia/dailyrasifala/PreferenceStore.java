package com.branovia.dailyrasifala;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        // Mode 0 opens the file privately. Renaming the file would start from an empty store.
        preferences = context.getSharedPreferences("SeekingDaddie", 0);
        editor = preferences.edit();

    }

}
