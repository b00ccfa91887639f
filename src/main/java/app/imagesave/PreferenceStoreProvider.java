/*
 * Exposes a PreferenceStore obtained from a Factory that is handed the application context from
 * AppContextHolder2.
 */
package app.imagesave;

import android.content.Context;

import app.core.AppContextHolder2;
import app.core.Factory;

public class PreferenceStoreProvider {

    public static final Factory<PreferenceStore, Context> FACTORY =
            new Factory<PreferenceStore, Context>() {
                @Override
                public PreferenceStore create(Context context) {
                    return new PreferenceStore(context);
                }
            };

    /**
     * BenchMarkManager reads its stored score through this.
     */
    public static PreferenceStore getPreferenceStore() {
        return FACTORY.get(AppContextHolder2.getContext());
    }
}
