/*
 * Captures a JvmBuiltInsCustomizer and a StorageManager so that a later no-argument invoke can
 * call JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda0 with both. Both fields are
 * final, so repeated calls pass the same pair.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public class CustomizerStorageCallable implements Function0 {
    public final JvmBuiltInsCustomizer customizer;
    public final StorageManager storage;

    public CustomizerStorageCallable(JvmBuiltInsCustomizer customizer, StorageManager storage) {
        this.customizer = customizer;
        this.storage = storage;
    }

    @Override
    public Object invoke() {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda0(customizer, storage);
    }
}
