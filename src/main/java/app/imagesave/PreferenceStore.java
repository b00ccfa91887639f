/*
 * Opens SharedPreferences files named from the app package plus an optional base name and suffix,
 * and records each pair it opens. openPreferences marks the store as opened, records the pair
 * through addRecord, which may throw once a base name gathers too many suffixes, and only then
 * builds the name and opens the file.
 */
package app.imagesave;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreferenceStore {

    public final Context context;

    public int mode;

    /**
     * Distinct suffixes seen per base name; null keys and values occur, because
     * getDefaultPreferences records null for both.
     */
    public final HashMap<String, HashSet<String>> recordsByKey;
    public final AtomicBoolean reported;
    /**
     * Any value of zero or below, including the default -1, turns the limit check off.
     */
    public int recordLimit;
    public boolean opened;
    public final AtomicBoolean initialized;


    public PreferenceStore(Context context) {
        this.mode = Context.MODE_PRIVATE;

        this.recordsByKey = new HashMap<>();
        this.reported = new AtomicBoolean(false);
        this.recordLimit = -1;
        this.opened = false;

        this.initialized = new AtomicBoolean(false);
        this.context = context.getApplicationContext();
    }

    /**
     * The suffix is added before the check, so with limit 2 a third distinct suffix throws, and
     * the bucket keeps that entry, so each later call for the same base name throws too.
     */
    public final void addRecord(String baseName, String suffix) {
        synchronized (this.recordsByKey) {
            HashSet<String> bucket = this.recordsByKey.get(baseName);
            if (bucket == null) {
                HashMap<String, HashSet<String>> map = this.recordsByKey;
                bucket = new HashSet<>();
                map.put(baseName, bucket);
            }

            bucket.add(suffix);

            int limit = this.recordLimit;
            if (limit > 0 && bucket.size() > limit) {
                throwLimitExceeded();
            }
        }
    }

    /**
     * For package com.example, base "a" and a null suffix this gives com.example_preferences_a;
     * with both empty it is the platform's default preferences name.
     */
    public final String buildPreferenceName(String baseName, String suffix) {
        String name = this.context.getPackageName() + "_preferences";
        if (!TextUtils.isEmpty(baseName)) {
            name = name + "_" + baseName;
        }

        if (!TextUtils.isEmpty(suffix)) {
            name = name + "_" + suffix;
        }

        return name;
    }

    public final SharedPreferences openPreferences(String baseName, String suffix) {
        this.opened = true;
        addRecord(baseName, suffix);
        String name = buildPreferenceName(baseName, suffix);
        return this.context.getSharedPreferences(name, this.mode);
    }

    public SharedPreferences getDefaultPreferences() {
        return openPreferences(null, null);
    }

    public final void throwLimitExceeded() {
        throw new IllegalStateException("Preference records have exceeded the limit " + this.recordLimit);
    }
}
