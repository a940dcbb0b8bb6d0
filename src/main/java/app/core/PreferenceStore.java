/*
 * Wraps the app's private shared preferences, whose file is named after the package, with string
 * and int accessors, and reads a whole file into a string.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class PreferenceStore {
    /**
     * Produces year-month-day, an underscore, then 24-hour hours, minutes and seconds with no
     * separators.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
    
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key gives an empty string here and 0 from getInt.
        return prefs.getString(key, "");
    }

    public void putInt(String key, int value) {
        editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates memory at once and writes to disk in the background, so later reads see
        // the value without waiting.
        editor.apply();
    }

    public void putString(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * The whole text of the file at path, read as UTF-8.
     */
    public String readFile(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from the file's length when read. readFully throws EOFException if
        // fewer bytes arrive, and finally closes the stream either way.
        byte[] buffer = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(buffer);
        } finally {
            in.close();
        }
        return new String(buffer, "UTF-8");
    }
}
