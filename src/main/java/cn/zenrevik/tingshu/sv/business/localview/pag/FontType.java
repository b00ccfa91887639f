/*
 * Declares int codes 0, 1 and 2 as an annotation kept at runtime for marking int values; the
 * companion singleton only exposes its shared instance and has no methods.
 */
package cn.zenrevik.tingshu.sv.business.localview.pag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
public @interface FontType {

    int FROM_UNKNOWN = 0;
    int FROM_ASSET = 1;
    int FROM_CUSTOM_DIR = 2;

    @NotNull
    public static final FontTypeCompanion Companion = FontTypeCompanion.INSTANCE;

    public static final class FontTypeCompanion {
        public static final FontTypeCompanion INSTANCE = new FontTypeCompanion();
    }
}
