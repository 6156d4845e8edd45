package com.meltanor.app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access by key to the app's one SharedPreferences file. Every call takes the Context to
 * use, so subclasses may keep one (FlockPreferences) or none (StaticPrefs). Writes are applied
 * asynchronously; a read right after a write already sees the new value.
 */
public class BasePreferences {
    private static final String PREFERENCES_NAME = "com.meltanor.app.common.BasePreferences";

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    /**
     * Returns null when the key is not stored.
     */
    public String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key is not stored.
     */
    public int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public void putLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    /**
     * Returns 0 when the key is not stored.
     */
    public long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public void putFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).apply();
    }

    public float getFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public void removeRecord(Context context, String key) {
        getEditor(context).remove(key).apply();
    }
}
