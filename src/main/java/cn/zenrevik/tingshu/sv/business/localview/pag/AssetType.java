/*
 * Declares int codes 0, 1 and 2 as an annotation kept at runtime for marking int values, with a
 * singleton companion whose isUnknownEmpty returns true only for code 0.
 */
package cn.zenrevik.tingshu.sv.business.localview.pag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
public @interface AssetType {
    int UNKNOWN_EMPTY = 0;
    int ONLINE_RESOURCE = 1;
    int DEVICE_RESOURCE = 2;

    @NotNull
    public static final AssetTypeCompanion Companion = AssetTypeCompanion.INSTANCE;

    public static final class AssetTypeCompanion {
        public static final AssetTypeCompanion INSTANCE = new AssetTypeCompanion();

        public final boolean isUnknownEmpty(@AssetType int assetType) {
            return assetType == AssetType.UNKNOWN_EMPTY;
        }
    }
}
