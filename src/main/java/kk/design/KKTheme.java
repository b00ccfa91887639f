/*
 * Tracks a theme mode for each view and spreads it through the view tree. A mode of 0 follows the
 * nearest theme-aware ancestor, and mode 2 adds the dark drawable state. Each ThemeAware view
 * keeps a ThemeState in its view tag: viewMode is the mode it asked for, and appliedMode is the
 * mode actually in effect. setThemeMode and inheritTheme resolve a mode and call refreshTheme.
 * refreshTheme updates appliedMode, refreshes the drawable state, and pushes the mode down to
 * descendants that follow their parent. A view's onCreateDrawableState then asks getThemeStates
 * for the states matching its applied mode.
 */
package kk.design;

import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.AttrRes;
import resources.BridgeReport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KKTheme {

    public interface ThemeAware {
        void setThemeMode(@ThemeMode int mode);
    }

    @NonNull
    public static int[] getThemeStates(@Nullable View view) {
        // Views that are not ThemeAware get no extra states, so merging them is a no-op.
        if (!(view instanceof ThemeAware)) {
            return emptyStates;
        }
        ThemeState state = getThemeState(view);
        return getStatesForMode(ThemeState.getAppliedMode(state));
    }

    // mode 2 is dark; 0 and 1 use no extra drawable state
    @NonNull
    public static int[] getStatesForMode(int mode) {
        if (mode == 2) {
            return darkModeStates;
        }
        if (mode == 1 || mode == 0) {
            return emptyStates;
        }
        return emptyStates;
    }

    public static final int[] emptyStates = new int[0];
    public static final int[] darkModeStates = {
            AttrRes.state_theme_mode_dark
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeMode {
    }

    public static final boolean enabled = true;

    /**
     * A null or empty state array counts as not dark. Otherwise the array must contain the
     * dark-mode state attribute.
     */
    public static boolean isDarkState(int[] states) {
        if (states == null || states.length == 0) {
            return false;
        }
        return StateSet.stateSetMatches(darkModeStates, states);
    }

    @NonNull
    public static ThemeState getThemeState(View view) {
        ThemeState state = null;
        // Creates and stores the state on first access, so every later call for the same view
        // returns the same object.
        Object stateObj = view.getTag(BridgeReport.kk_theme_mode_id);
        if (stateObj instanceof ThemeState) {
            state = (ThemeState) stateObj;
        } else {
            state = createThemeState();
            view.setTag(BridgeReport.kk_theme_mode_id, state);
        }
        return state;
    }

    public static void setThemeMode(@NonNull View view, @ThemeMode int mode) {
        if (!(view instanceof ThemeAware)) {
            return;
        }
        ThemeState state = getThemeState(view);
        // Nothing happens when the requested mode equals the stored viewMode. A changed mode is
        // resolved first, so mode 0 becomes the parent's applied mode before it is applied.
        if (state.setViewMode(mode)) {
            refreshTheme(view, state, resolveThemeMode(view, mode));
        }
    }

    @ThemeMode
    public static int resolveThemeMode(@NonNull View view, @ThemeMode int mode) {
        // When no theme-aware ancestor is found within 16 levels, or the view has no parent, mode
        // 0 resolves to 1. Any non-zero mode is returned unchanged.
        int r = mode;
        if (mode == 0) {
            // mode 0 follows the nearest theme-aware parent, searching at most 16 levels up
            ViewParent parent = view.getParent();
            int maxCheckTimes = 16;
            while (parent != null && maxCheckTimes-- > 0) {
                if (parent instanceof ThemeAware && parent instanceof View) {
                    View theParent = (View) parent;
                    ThemeState parentThemeState = getThemeState(theParent);
                    return ThemeState.getAppliedMode(parentThemeState);
                }
                parent = parent.getParent();
            }
            r = 1;
        }
        return r;
    }

    public static void inheritTheme(@NonNull ViewGroup parent, @NonNull View child) {
        // Only a child that follows its parent (viewMode 0) takes the parent's applied mode. A
        // child with an explicit mode keeps its own.
        if (!(parent instanceof ThemeAware) || !(child instanceof ThemeAware)) {
            return;
        }
        ThemeState state = getThemeState(child);

        if (ThemeState.getViewMode(state) != 0) {
            return;
        }
        ThemeState parentState = getThemeState(parent);

        int newAppliedMode = ThemeState.getAppliedMode(parentState);
        refreshTheme(child, state, newAppliedMode);
    }

    public static void applyThemeRecursive(@NonNull ViewGroup vg, @ThemeMode int newAppliedMode, int maxCheckTimes) {
        // The depth budget shrinks only through plain ViewGroups. A theme-aware child instead goes
        // through refreshTheme, which restarts at 16 if that child is a group.
        if (maxCheckTimes <= 0) {
            return;
        }

        int n = vg.getChildCount();
        View v;
        for (int i = 0; i < n; i++) {
            v = vg.getChildAt(i);
            if (v instanceof ThemeAware) {
                ThemeState vState = getThemeState(v);
                // A theme-aware child with its own explicit mode is skipped, and so is its whole
                // subtree.
                if (ThemeState.getViewMode(vState) != 0) {
                    continue;
                }
                refreshTheme(v, vState, newAppliedMode);
            } else if (v instanceof ViewGroup) {
                applyThemeRecursive((ViewGroup) v, newAppliedMode, maxCheckTimes - 1);
            }
        }
    }

    public static void refreshTheme(@NonNull View view, @NonNull ThemeState state, @ThemeMode int newAppliedMode) {
        // Returning early when the applied mode is unchanged also stops the downward propagation.
        // That keeps repeated refreshes cheap.
        if (!state.setAppliedMode(newAppliedMode)) {
            return;
        }

        // Makes the view rebuild its drawable state, which calls onCreateDrawableState and picks
        // up the new theme states.
        view.refreshDrawableState();

        if (view instanceof ViewGroup) {
            applyThemeRecursive((ViewGroup) view, newAppliedMode, 16);
        }
    }

    @NonNull
    public static ThemeState createThemeState() {
        return new ThemeState();
    }

    public static class ThemeState {
        @KKTheme.ThemeMode
        public int viewMode = 0;
        @KKTheme.ThemeMode
        public int appliedMode = 0;

        public ThemeState() {
        }

        @KKTheme.ThemeMode
        public static int getAppliedMode(ThemeState state) {
            return state.appliedMode;
        }

        public static int getViewMode(ThemeState state) {
            return state.viewMode;
        }

        /**
         * Both setters return true only when the value changed, which callers use to skip
         * redundant refreshes.
         */
        public boolean setViewMode(@KKTheme.ThemeMode int mode) {
            if (viewMode == mode) {
                return false;
            }
            viewMode = mode;
            return true;
        }

        public boolean setAppliedMode(@KKTheme.ThemeMode int mode) {
            if (appliedMode == mode) {
                return false;
            }
            appliedMode = mode;
            return true;
        }
    }

}
