/*
 * Opens SharedPreferences files whose names combine the app package, an optional group name and an
 * optional key, while recording every name and key pair seen. openPreferences is the single path:
 * it sets prefsAccessed, records the key under its name, builds the file name and opens it in
 * mode. When recordLimit is positive, recording more distinct keys than that under one name throws
 * IllegalStateException.
 */
package com.lordaren.modular.common.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreferenceHelper {

        /**
         * Set on the first open; this class never resets it.
         */
        public boolean prefsAccessed = false;
        public final Context context;
        /**
         * Applied to every file opened.
         */
        public int mode = Context.MODE_PRIVATE;

        public final AtomicBoolean initialized = new AtomicBoolean(false);
        /**
         * -1 or 0 turns the limit check off.
         */
        public int recordLimit = -1;
        public final AtomicBoolean warned = new AtomicBoolean(false);

        /**
         * Per name, the set of keys opened; a null name or null key is stored like any other
         * value.
         */
        public final HashMap<String, HashSet<String>> recordsByName = new HashMap<>();

        public PreferenceHelper(Context context) {
            // Holds the application context, so the helper does not keep an Activity alive.
            this.context = context.getApplicationContext();
        }

        public final void recordKey(String name, String key) {
            // Locking the map makes the lookup-or-create and the add one atomic step across
            // threads.
            synchronized (recordsByName) {
                HashSet<String> keys = recordsByName.get(name);
                if (keys == null) {
                    keys = new HashSet<>();
                    recordsByName.put(name, keys);
                }

                keys.add(key);
                // Duplicate keys do not grow the set, so reopening the same file never trips the
                // limit; with a limit of 2, the third distinct key under one name throws, after it
                // has already been added.
                if (recordLimit > 0 && keys.size() > recordLimit) {
                    throwLimitExceeded();
                }
            }
        }

        public final String buildPrefsName(String name, String key) {
            // Example: package p, name n and key k give p_preferences_n_k; with both empty the
            // result is p_preferences, the platform's default preferences name.
            String prefsName = context.getPackageName() + "_preferences";
            if (!TextUtils.isEmpty(name)) {
                prefsName = prefsName + "_" + name;
            }

            if (!TextUtils.isEmpty(key)) {
                prefsName = prefsName + "_" + key;
            }

            return prefsName;
        }

        public final SharedPreferences openPreferences(String name, String key) {
            prefsAccessed = true;
            recordKey(name, key);

            String prefsName = buildPrefsName(name, key);
            return context.getSharedPreferences(prefsName, mode);
        }

        public SharedPreferences getPreferences(String name) {
            return openPreferences(name, null);
        }

        public SharedPreferences getDefaultPreferences() {
            return openPreferences(null, null);
        }


        public final void throwLimitExceeded() {
            throw new IllegalStateException("Preference records have exceeded the limit " + recordLimit);
        }

}
