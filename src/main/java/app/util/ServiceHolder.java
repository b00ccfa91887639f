/*
 * Hands out the PreferenceStore through a Factory, passing the context from AppContextHolder2 on
 * every call so create builds the store with it.
 */
package app.util;

import android.content.Context;

import app.core.AppContextHolder2;
import app.core.Factory;
import app.imagesave.PreferenceStore;

public class ServiceHolder {
    public static final Factory<PreferenceStore, Context> serviceFactory = new Factory<PreferenceStore, Context>() {
        @Override
        public PreferenceStore create(Context arg) {
            return new PreferenceStore(arg);
        }
    };

    public static PreferenceStore getService() {
        return serviceFactory.get(AppContextHolder2.getContext());
    }
}
