/*
 * Dialog that puts caller content inside a bottom sheet taken from its own layout, and closes by
 * way of that sheet's behavior. Every setContentView overload goes through wrapInBottomSheet. That
 * method builds the container and the KaraokeBottomSheetBehavior once via
 * ensureContainerAndBehavior, swaps the content into the sheet, wires the outside-tap,
 * accessibility and touch handlers, and then hands the container to the superclass. The cancelable
 * flag drives the behavior's hideable setting, the outside-tap listener and the accessibility
 * actions. Cancelling and the state callback feed each other: reaching state 5 calls cancel, and
 * cancel may first request state 5 when dismissWithAnimation is on.
 */
package cn.zenrevik.tingshu.sv.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import cn.zenrevik.tingshu.sv.common.dialog.SvDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.res.IdRes2;
import app.res.LayoutRes2;

/**
 * 继承自 SvDialog，使用了 bottom sheet dialog 的布局方式
 */
@SuppressLint("RestrictedApi")
public class KaraokeBottomSheetDialog extends SvDialog {

    /**
     * Follows the value given to setCancelable. It is read when the behavior is built and on each
     * outside tap or accessibility action.
     */
    public boolean cancelable = true;
    /**
     * Only meaningful once canceledOnTouchOutsideSet is true. Until then,
     * shouldWindowCloseOnTouchOutside reads the value from the theme.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean canceledOnTouchOutsideSet;
    /**
     * Root view inflated once and returned by wrapInBottomSheet. It holds the coordinator, the
     * touch_outside view and the design_bottom_sheet frame.
     */
    private FrameLayout container;
    private KaraokeBottomSheetBehavior<FrameLayout> behavior;
    public boolean dismissWithAnimation;

    public KaraokeBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        // The window feature is requested in the constructor, before any content is set, as Dialog
        // requires.
        requestWindowFeature(1);
        setImmersionWindow(true);
    }

    public boolean getDismissWithAnimation() {
        return this.dismissWithAnimation;
    }

    private void ensureContainerAndBehavior() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[870] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6968).isSupported) {
            return;
        }
        // The guard lets repeated setContentView calls reuse one container, one behavior and one
        // registered callback.
        if (this.container == null) {
            this.container = (FrameLayout)View.inflate(this.getContext(), LayoutRes2.karaoke_bottom_sheet_dialog, null);
            FrameLayout bottomSheet = (FrameLayout)container.findViewById(IdRes2.design_bottom_sheet);
            this.behavior = KaraokeBottomSheetBehavior.from(bottomSheet);
            this.behavior.addBottomSheetCallback(this.bottomSheetCallback);
            // Hideable follows cancelable, so a non-cancelable sheet cannot be hidden by dragging.
            // setCancelable keeps the two in step afterwards.
            this.behavior.setHideable(this.cancelable);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View wrapInBottomSheet(int layoutResId, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[871] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{layoutResId, view, params}, this, 6974);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        this.ensureContainerAndBehavior();
        CoordinatorLayout coordinator = (CoordinatorLayout)this.container.findViewById(IdRes2.coordinator);
        // A layout id is inflated only when no view was passed. Inflating against the coordinator
        // gives the root proper layout params without attaching it.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = (FrameLayout)this.container.findViewById(IdRes2.design_bottom_sheet);
        // Clears earlier content, so each setContentView replaces the views rather than stacking
        // them.
        bottomSheet.removeAllViews();
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        View touchOutsideView = coordinator.findViewById(IdRes2.touch_outside);
        // Set again on every wrap. A tap cancels only if the dialog is cancelable, still showing
        // and allowed to close on outside touch.
        touchOutsideView.setOnClickListener((v) -> {
            byte[] clickSwitches = SwordSwitches.switches1;
            if (clickSwitches != null && (clickSwitches[872] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 6984).isSupported) {
                return;
            }
            if (this.cancelable && this.isShowing() && this.shouldWindowCloseOnTouchOutside()) {
                this.cancel();
            }

        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[857] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{host, info}, this, 6861).isSupported) {
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Action 1048576 is offered here, and handled below, only while the dialog is
                // cancelable, so accessibility services cannot dismiss a non-cancelable sheet.
                if (KaraokeBottomSheetDialog.this.cancelable) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }

            }

            @Override
            public boolean performAccessibilityAction(@NonNull View host, int action, Bundle args) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[858] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{host, action, args}, this, 6869);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                if (action == 1048576 && KaraokeBottomSheetDialog.this.cancelable) {
                    KaraokeBottomSheetDialog.this.cancel();
                    return true;
                } else {
                    return super.performAccessibilityAction(host, action, args);
                }
            }
        });
        // 防止穿透
        bottomSheet.setOnTouchListener((v, event) -> {
            return true;
        });
        // The container, not the caller's view, becomes the window content.
        return this.container;
    }

    @Override
    public void cancel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[869] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6953).isSupported) {
            return;
        }
        // getBehavior builds the container on demand, so cancel works even before setContentView.
        BottomSheetBehavior<FrameLayout> behavior = this.getBehavior();
        // With dismissWithAnimation set and the state not yet 5, the behavior is set to 5 instead of the
        // dialog closing. The dialog closes when the callback below sees state 5 and calls
        // cancel() again.
        if (this.dismissWithAnimation && behavior.getState() != 5) {
            behavior.setState(5);
        } else {
            super.cancel();
        }

    }

    /**
     * Never returns null: a missing behavior is created together with the container, which
     * inflates the layout.
     */
    @NonNull
    public KaraokeBottomSheetBehavior<FrameLayout> getBehavior() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[870] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6963);
            if (proxyResult.isSupported) {
                return (KaraokeBottomSheetBehavior<FrameLayout>) proxyResult.result;
            }
        }
        if (this.behavior == null) {
            this.ensureContainerAndBehavior();
        }
        return this.behavior;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[864] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 6920).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.clearFlags(67108864);
            window.addFlags(-2147483648);

            window.setLayout(-1, -1);
            // Setting windowAnimations to 0 leaves the window with no animation resource of its
            // own.
            window.getAttributes().windowAnimations = 0;
        }

    }

    @Override
    public void onStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[868] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6949).isSupported) {
            return;
        }
        super.onStart();
        // A dialog shown again after closing through state 5 would otherwise reopen in that state,
        // so it is moved to state 4 first.
        if (this.behavior != null && this.behavior.getState() == 5) {
            this.behavior.setState(4);
        }

    }

    @Override
    public void setCancelable(boolean cancelable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[868] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(cancelable, this, 6946).isSupported) {
            return;
        }
        super.setCancelable(cancelable);
        // The behavior is updated only on a real change and only if it already exists.
        // ensureContainerAndBehavior reads the field later, so a value set before the content is
        // still applied.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.behavior != null) {
                this.behavior.setHideable(cancelable);
            }
        }

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[869] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(cancel, this, 6957).isSupported) {
            return;
        }
        super.setCanceledOnTouchOutside(cancel);
        // Turning on outside-touch cancelling also makes the dialog cancelable; otherwise the
        // outside-tap listener could never act. Turning it off leaves cancelable unchanged.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }

        this.canceledOnTouchOutside = cancel;
        // Marks the value as explicit, so shouldWindowCloseOnTouchOutside stops reading the theme.
        this.canceledOnTouchOutsideSet = true;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setContentView(@LayoutRes int layoutResId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[859] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(layoutResId, this, 6876).isSupported) {
            return;
        }
        // All three overloads go through wrapInBottomSheet. This one passes the layout id with no
        // view; the other two pass 0 as the id.
        super.setContentView(this.wrapInBottomSheet(layoutResId, (View)null, (ViewGroup.LayoutParams)null));
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setContentView(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[866] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 6933).isSupported) {
            return;
        }
        super.setContentView(this.wrapInBottomSheet(0, view, (ViewGroup.LayoutParams)null));
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[867] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, params}, this, 6939).isSupported) {
            return;
        }
        super.setContentView(this.wrapInBottomSheet(0, view, params));
    }

    public boolean shouldWindowCloseOnTouchOutside() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[872] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6978);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Read lazily from the theme attribute on first use, defaulting to true, and then cached
        // by setting the flag. For example, a theme without the attribute yields true.
        if (!this.canceledOnTouchOutsideSet) {
            TypedArray a = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            this.canceledOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            this.canceledOnTouchOutsideSet = true;
        }

        return this.canceledOnTouchOutside;
    }

    /**
     * Registered once in ensureContainerAndBehavior. removeDefaultCallback detaches it, after
     * which reaching state 5 no longer cancels the dialog.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[857] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{bottomSheet, newState}, this, 6857).isSupported) {
                return;
            }
            // Covers both the user dragging a hideable sheet to state 5 and the state request that
            // cancel makes.
            if (newState == 5) {
                KaraokeBottomSheetDialog.this.cancel();
            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
    /**
     * Reads the behavior field directly, so it expects setContentView or getBehavior to have built
     * it already.
     */
    public void removeDefaultCallback(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[872] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6981).isSupported) {
            return;
        }
        behavior.removeBottomSheetCallback(bottomSheetCallback);
    }

    /**
     * Read only by cancel. When true, closing first hides the sheet, and the dialog then ends
     * through the state callback.
     */
    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }
}
