package com.branovia.dailyrasifala;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        // The file is private to this app. Renaming the file would start from an empty store.
        preferences = context.getSharedPreferences("SeekingDaddie", Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

}
