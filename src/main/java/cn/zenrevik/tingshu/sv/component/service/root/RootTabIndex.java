/*
 * Defines root tab indices 0 to 2, with -1 as invalid, as a source-retention int annotation whose
 * Companion lookup converts an index into a RootTab.
 */
package cn.zenrevik.tingshu.sv.component.service.root;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface RootTabIndex {
    int INVALID = -1;
    int HOME = 0;
    int MONEY = 1;
    int MINE = 2;

    @NotNull
    RootTabLookup Companion = RootTabLookup.INSTANCE;

    final class RootTabLookup {

        public static final RootTabLookup INSTANCE = new RootTabLookup();

        @NotNull
        public final RootTab toRootTab(@RootTabIndex int tab) {
            // Values other than 0, 1 and 2, such as -1 or 3, map to RootTab.INVALID rather than
            // failing.
            switch (tab) {
                case HOME:
                    return RootTab.HOME;
                case MONEY:
                    return RootTab.MONEY;
                case MINE:
                    return RootTab.MINE;
                default:
                    return RootTab.INVALID;
            }
        }
    }
}
