/*
 * Base class for modal sheets shown in an ImmersionDialog. The constructor inflates a shared root
 * layout and wires one Callbacks object as the click, cancel and dismiss listener. It then widens
 * the body scroll view's touch slop, fills the header and body ViewStubs from the layout ids
 * subclasses return, and places the content at the bottom, start or end. A subclass-specific
 * Builder collects options; build creates the sheet through create and then copies listeners,
 * cancelability, footer visibility and description into it. Callbacks reports every event with the
 * sheet itself as the DialogInterface.
 */
package kk.design.sheet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import resources.BridgeReport;
import app.resources2.DrawableIds;
import resources.LayoutIds;
import resources.ProxyState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

import kk.design.dialog.ImmersionDialog;
import kk.design.layout.KKConstraintLayout;
import kk.design.layout.KKFrameLayout;
import kk.design.layout.KKLinearLayout;

import lifecycle.DialogLifecycleListener;

/**
 *
 * 底部面板的约定：
 *
 * 1. 通过实现 {@link #id_getHeaderLayoutRes()} 以及 {@link #id_getBodyLayoutRes()} 提供布局,由 ViewStub 填充 header 和 body
 * 2. 支持设置对话框的最下面一行为灰色弱背景,通过 {@link BottomSheet#setDescription(CharSequence)} 与
 * {@link BottomSheet#setFooterVisible(boolean)}方法。
 *
 * 3. 可以使用startToStart和endToEnd 加百分比的形式来做左右布局
 *
 */
public abstract class BottomSheet implements DialogInterface {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BottomSheetGravity {
    }

    // 控件
    public final KKConstraintLayout root;
    public final KKFrameLayout footer;
    public final ImmersionDialog dialog;
    public final ViewStub bodyStub;
    public final ViewStub headerTopExtendStub;
    public final ViewStub headerStub;

    public final NestedScrollView bodyScrollView;
    public final View footerSpace;

    // 回调
    public final Callbacks callbacks = new Callbacks();
    public final int gravity;

    public BottomSheet(Builder<?, ?> builder, boolean footerSurface) {
        Context context = builder.context;
        gravity = builder.theme;
        // translucent defaults to true in the Builder, which selects the translucent dialog style;
        // otherwise the default style is used.
        int theme = builder.translucent ? ProxyState.KK_BottomSheet_Translucent : ProxyState.KK_BottomSheet_Default;
        dialog = new ImmersionDialog(builder.context, theme);
        dialog.setImmersionWindow(builder.immersive);
        dialog.setLifecycleCallback(builder.lifecycleCallback);

        //构建基本布局
        root = (KKConstraintLayout) LayoutInflater.from(context).inflate(LayoutIds.kk_internal_layout_bs_root, null);
        root.setClickable(true);
        // Backdrop clicks go to Callbacks, which cancels only while its cancelable flag is true.
        root.setOnClickListener(callbacks);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(builder.cancelable);
        dialog.setOnCancelListener(callbacks);
        dialog.setOnDismissListener(callbacks);
        // Mirrors dialog.setCancelable, so backdrop taps follow the same rule as the back key.
        // build later writes the same builder value again.
        callbacks.cancelable = builder.cancelable;

        //初始化footer
        //footer
        footerSpace = root.findViewById(BridgeReport.kk_bs_component_space);
        footer = root.findViewById(BridgeReport.kk_bs_component_footer_container);
        footer.setOnClickListener(callbacks);

        //初始化header stub
        headerTopExtendStub = root.findViewById(BridgeReport.kk_bs_component_header_top_extend_stub);
        headerStub = root.findViewById(BridgeReport.kk_bs_component_header_stub);

        //初始化body stub
        bodyScrollView = root.findViewById(BridgeReport.kk_bs_component_body_scroll_view);
        // The steps below need the views found above. inflateStubs calls the overridable id_
        // methods from this constructor, before a subclass's own fields are initialized, so those
        // methods must return ids that do not depend on subclass state.
        bodyStub = root.findViewById(BridgeReport.kk_bs_component_body_stub);

        //增大拖动阈值
        increaseTouchSlop();

        //填充内容
        inflateStubs();

        //margin
        applyGravity(builder.gravity, footerSurface);

        //应用主题模式
        root.setThemeMode(builder.theme);

    }

    /**
     * 增大拖动的阈值
     *
     */
    public final void increaseTouchSlop() {
        try {
            NestedScrollView view = bodyScrollView;
            // Doubles the platform's scaled touch slop, for example 8 px becomes 16 px, so small
            // finger movements in the body are less likely to start a scroll.
            int mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() * 2;
            // mTouchSlop is a private field of NestedScrollView, reached by reflection. If it is
            // absent or inaccessible, the exception is printed and the default slop stays.
            Field mTouchSlopField = NestedScrollView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            mTouchSlopField.setInt(view, mTouchSlop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyGravity(int gravity, boolean footerSurface) {

        ViewGroup root = this.root;
        final KKLinearLayout contentRoot = root.findViewById(BridgeReport.kk_bs_component_container);
        // footerSurface selects the surface set of backgrounds; otherwise the normal set is used.
        // Side placements get the plain shape, and all others get the shape with 24dp top corners.
        if (footerSurface) {
            //surface over
            if (gravity == Gravity.START || gravity == Gravity.END) {
                contentRoot.setBackgroundResource(DrawableIds.kk_bottom_sheet_surface);
            } else {
                contentRoot.setBackgroundResource(DrawableIds.kk_bottom_sheet_surface_corners_top_24dp);
            }
            footerSpace.setBackgroundResource(DrawableIds.kk_bottom_sheet_footer_space_bg_normal);
            footer.setBackgroundResource(DrawableIds.kk_bottom_sheet_footer_bg_surface_selector);
        } else {
            //normal
            if (gravity == Gravity.START || gravity == Gravity.END) {
                contentRoot.setBackgroundResource(DrawableIds.kk_bottom_sheet_normal);
            } else {
                contentRoot.setBackgroundResource(DrawableIds.kk_bottom_sheet_normal_corners_top_24dp);
            }
            footerSpace.setBackgroundResource(DrawableIds.kk_bottom_sheet_footer_space_bg_variant);
            footer.setBackgroundResource(DrawableIds.kk_bottom_sheet_footer_bg_normal_selector);
        }

        final KKLinearLayout base = root.findViewById(BridgeReport.kk_bs_component_base_container);
        // These casts assume the root layout places base in a ConstraintLayout and the top-extend
        // stub in a LinearLayout. Any other parent type throws ClassCastException.
        ConstraintLayout.LayoutParams baseLayoutParams = (ConstraintLayout.LayoutParams) base.getLayoutParams();
        LinearLayout.LayoutParams headerExtendLayoutParams = (LinearLayout.LayoutParams) headerTopExtendStub.getLayoutParams();
        ViewGroup.LayoutParams contentLayoutParams = contentRoot.getLayoutParams();
        // Gravity is compared exactly, so only Gravity.START and Gravity.END give a side panel.
        // LEFT, RIGHT and any other value, including the BOTTOM default, take the last branch.
        if (gravity == Gravity.START) {
            // 0 is ConstraintLayout's PARENT_ID and width 0 is MATCH_CONSTRAINT, so base pins to
            // the parent's start and top and takes 45% of its width. On a root 1080 px wide that
            // is 486 px, with the content stretched to full height.
            baseLayoutParams.startToStart = 0;
            baseLayoutParams.topToTop = 0;
            baseLayoutParams.width = 0;
            contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentRoot.setLayoutParams(contentLayoutParams);
            baseLayoutParams.matchConstraintPercentWidth = 0.45F;
            // Removes the gap below the top-extend area for side panels.
            headerExtendLayoutParams.bottomMargin = 0;
            headerTopExtendStub.setLayoutParams(headerExtendLayoutParams);
        } else if (gravity == Gravity.END) {
            baseLayoutParams.endToEnd = 0;
            baseLayoutParams.topToTop = 0;
            baseLayoutParams.width = 0;
            contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentRoot.setLayoutParams(contentLayoutParams);
            baseLayoutParams.matchConstraintPercentWidth = 0.45F;
            headerExtendLayoutParams.bottomMargin = 0;
            headerTopExtendStub.setLayoutParams(headerExtendLayoutParams);
        } else {
            // Bottom placement pins base to both parent edges, which centres it horizontally. Its
            // remaining constraints come from the inflated layout.
            baseLayoutParams.startToStart = 0;
            baseLayoutParams.endToEnd = 0;
        }
        // Applies the edited base params. contentRoot and the stub already received theirs through
        // setLayoutParams.
        root.updateViewLayout(base, baseLayoutParams);
    }

    public final void inflateStubs() {
        // header top extend
        int headerTopExtendRes = id_getHeaderTopExtendLayoutRes();
        // An id of 0 means no layout for that slot, and the stub stays uninflated. A ViewStub can
        // be inflated only once, so calling this again after construction fails.
        if (headerTopExtendRes != 0) {
            headerTopExtendStub.setLayoutResource(headerTopExtendRes);
            headerTopExtendStub.inflate();
            headerTopExtendStub.setVisibility(View.VISIBLE);
        }

        //header
        int headerRes = id_getHeaderLayoutRes();
        if (headerRes != 0) {
            headerStub.setLayoutResource(headerRes);
            headerStub.inflate();
        }

        // body
        int bodyRes = id_getBodyLayoutRes();
        if (bodyRes != 0) {
            bodyStub.setLayoutResource(bodyRes);
            bodyStub.inflate();
        }
    }

    /**
     * Returns the layout id that headerStub inflates, or 0 for no header. It is called while
     * BottomSheet's constructor runs.
     */
    public abstract int id_getHeaderLayoutRes();

    /**
     * 通过 {@link ViewStub} 填充 header
     *
     * @return headerTopExtendStub中 header的Layout R.id
     */
    public int id_getHeaderTopExtendLayoutRes() {
        // By default no top-extend area is inflated.
        return 0;
    }


    /**
     * @return 通过 {@link ViewStub} 填充 body的Layout R.id
     */
    public abstract int id_getBodyLayoutRes();

    /**
     * 设置底部描述文案
     */
    public void setDescription(CharSequence description) {
        // Looks the view up inside the footer. If the id is missing or the view is not a TextView,
        // the call does nothing.
        View txtDescription = footer.findViewById(BridgeReport.txt_description);
        if (txtDescription instanceof TextView) {
            ((TextView) txtDescription).setText(description);
        }
    }

    /**
     * 底部灰色条是否可见
     */
    public void setFooterVisible(boolean visible) {
        // The spacer is toggled together with the footer. GONE removes both from layout rather
        // than only hiding them.
        footer.setVisibility(visible ? View.VISIBLE : View.GONE);
        footerSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void cancel() {
        // Goes through the dialog, so its cancel listener (Callbacks.onCancel) runs and then its
        // dismiss listener.
        dialog.cancel();
    }

    @Override
    public void dismiss() {
        // Dismissing runs only the dismiss listener, never the cancel listener.
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    //-------------------------------------------------------------------
    // Callbacks
    //-------------------------------------------------------------------

    /**
     * 灰色区域点击时的回调
     */
    public interface FooterClickListener {
        /**
         * 处理点击事件
         *
         * @param dialog 传入自身
         * @return true 表示拦截事件,不再触发onCancel区域之后的逻辑
         */
        boolean onFooterClick(BottomSheet dialog);
    }

    /**
     * One instance serves as the dialog's cancel and dismiss listener and as the click listener of
     * root and footer. Its volatile fields are set by the constructor and by Builder.build.
     */
    public class Callbacks implements OnCancelListener, OnDismissListener, View.OnClickListener {

        public volatile OnCancelListener cancelListener;
        public volatile OnDismissListener dismissListener;
        public volatile FooterClickListener footerClickListener;
        public volatile boolean cancelable;

        @Override
        public void onCancel(DialogInterface dialog) {
            if (this.cancelListener != null) {
                // Passes the sheet rather than the inner dialog, so listeners see the same object
                // the builder returned.
                this.cancelListener.onCancel(BottomSheet.this);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == root) {
                if (this.cancelable) {
                    BottomSheet.this.cancel();
                }
            } else if (v == footer) {
                // An interceptor that returns true keeps the sheet open, and false dismisses it
                // without the cancel listener. With no interceptor the footer cancels, regardless
                // of the cancelable flag.
                if (this.footerClickListener != null) {
                    boolean prevent = this.footerClickListener.onFooterClick(BottomSheet.this);
                    if (!prevent) {
                        BottomSheet.this.dismiss();
                    }
                } else {
                    BottomSheet.this.cancel();
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss(BottomSheet.this);
            }
        }
    }

    //-------------------------------------------------------------------
    // Builder
    //-------------------------------------------------------------------

    public static abstract class Builder<Sheet extends BottomSheet, B extends Builder<Sheet, ?>> {
        public final Context context;
        /**
         * Default placement is bottom; applyGravity treats only START and END differently.
         */
        public int gravity = Gravity.BOTTOM;
        /**
         * Theme mode handed to the root's setThemeMode.
         */
        public int theme = 0;

        public OnCancelListener cancelListener;
        public OnDismissListener dismissListener;
        public FooterClickListener cancelInterceptor;
        public String description;

        public boolean cancelable = true;
        public boolean immersive = true;
        public boolean translucent = true;
        public boolean footerVisible = true;

        public DialogLifecycleListener lifecycleCallback;

        /**
         * The most recent sheet made by build. setCancelInterceptor uses it to update a sheet that
         * already exists.
         */
        public Sheet sheet;

        public Builder(Context context) {
            this.context = context;
        }


        public abstract Sheet create();

        @CallSuper
        public Sheet build() {
            // The options below are applied after create, so they override what the constructor
            // set. Only setCancelInterceptor also reaches a sheet that is already built; the other
            // setters take effect on the next build.
            final Sheet sheet = this.create();
            this.sheet = sheet;
            sheet.callbacks.cancelable = this.cancelable;
            sheet.callbacks.cancelListener = this.cancelListener;
            sheet.callbacks.dismissListener = this.dismissListener;
            sheet.callbacks.footerClickListener = this.cancelInterceptor;
            sheet.setFooterVisible(this.footerVisible);
            // A null or empty description leaves the layout's own text in place.
            if (!TextUtils.isEmpty(this.description)) {
                sheet.setDescription(this.description);
            }
            return sheet;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            // B is the concrete builder type, so setters can return it for chaining. The cast is
            // unchecked and relies on subclasses declaring themselves as B.
            return (B) this;
        }

        public B setImmersive(boolean immersive) {
            this.immersive = immersive;
            return (B) this;
        }


        public B setTranslucent(boolean translucent) {
            this.translucent = translucent;
            return (B) this;
        }


        public Builder<Sheet, B> setCancelInterceptor(FooterClickListener cancelInterceptor) {
            this.cancelInterceptor = cancelInterceptor;
            // Also updates the most recently built sheet, so the interceptor can be changed after
            // it is shown.
            if (this.sheet != null) {
                this.sheet.callbacks.footerClickListener = cancelInterceptor;
            }
            return this;
        }

        public final Sheet show() {
            // Each call builds and shows a new sheet and replaces the builder's sheet reference.
            final Sheet sheet = this.build();
            sheet.show();
            return sheet;
        }
    }
}
