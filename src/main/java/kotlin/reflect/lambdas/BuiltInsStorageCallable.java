/*
 * Captures a JvmBuiltIns and a StorageManager so that a later no-argument invoke can call
 * JvmBuiltIns.accessor$JvmBuiltIns$lambda0 with both. Both are final, so every call passes the
 * same pair.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public class BuiltInsStorageCallable implements Function0 {
    public final JvmBuiltIns builtIns;
    public final StorageManager storage;

    public BuiltInsStorageCallable(JvmBuiltIns builtIns, StorageManager storage) {
        this.builtIns = builtIns;
        this.storage = storage;
    }

    @Override
    public Object invoke() {
        return JvmBuiltIns.accessor$JvmBuiltIns$lambda0(builtIns, storage);
    }
}
