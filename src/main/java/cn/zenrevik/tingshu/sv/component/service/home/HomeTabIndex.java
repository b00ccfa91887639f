/*
 * Defines the home tab indices as int constants spaced 100 apart, with -1 for no tab, plus a
 * lookup that turns an index into a HomeTab. The annotation has source retention, so it only marks
 * int parameters for compile-time checks and leaves nothing at runtime.
 */
package cn.zenrevik.tingshu.sv.component.service.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface HomeTabIndex {
    int INVALID = -1;
    int RECOMMEND = 100;
    int SQUARE = 200;
    int CHANNEL = 300;
    int RANKING = 400;
    int NOVEL = 500;
    int STORY = 600;

    @NotNull
    HomeTabLookup Companion = HomeTabLookup.INSTANCE;

    final class HomeTabLookup {
        public static final HomeTabLookup INSTANCE = new HomeTabLookup();

        @NotNull
        public final HomeTab toHomeTab(@HomeTabIndex int tab) {
            // Any value outside the six constants, such as INVALID or 150, falls to the default
            // and maps to HomeTab.INVALID.
            switch (tab) {
                case RECOMMEND:
                    return HomeTab.RECOMMEND;
                case SQUARE:
                    return HomeTab.SQUARE;
                case CHANNEL:
                    return HomeTab.CHANNEL;
                case RANKING:
                    return HomeTab.RANKING;
                case NOVEL:
                    return HomeTab.NOVEL;
                case STORY:
                    return HomeTab.STORY;
                default:
                    return HomeTab.INVALID;
            }
        }
    }
}
