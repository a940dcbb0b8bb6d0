package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;

public class PreferenceStore {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_hhmmss");
    
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    /**
     * All values live in one private preferences file named after the package.
     */
    public PreferenceStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads back as the default, so a stored default value can't be told apart from
     * an absent key.
     */
    public String getString(String key) {
        String s = prefs.getString(key, "");
        return s;
    }

    public void putInt(String key, int value) {
        // apply() persists in the background, but reads through prefs see the new value at once.
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        int i = prefs.getInt(key, 0);
        return i;
    }
}
