/*
 * Binds the user_fragment layout, a FrameLayout root with twenty-seven required children, to typed
 * public fields. inflate builds the tree from the layout resource, optionally adds it to a parent,
 * and passes it to bind. bind looks each child up by id in a fixed order and hands the results,
 * with the root, to the constructor. Each static entry point first checks its own bit in
 * SwordSwitches.switches1 and may return a SwordProxy result instead. A binding is either complete
 * or not produced: any absent id ends in an exception.
 */
package cn.zenrevik.tingshu.sv.business.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.zenrevik.tingshu.sv.business.user.ui.PlayHistoryLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import res.IdRes;
import res.LayoutRes;

import kk.design.KKImageView;
import kk.design.KKTextView;
import kk.design.compose.KKPortraitView;
import kk.design.compose.KKTitleBar;
import kk.design.layout.ImmersionFrameLayout;

public final class UserFragmentBinding implements ViewBinding {

    /**
     * Bound from IdRes.album_cover and cast to KKImageView. This is the first child bind looks up.
     */
    @NonNull
    public final KKImageView albumCover;

    /**
     * Bound from IdRes.btn_login. bind fails if that id resolves to a view that is not a Button.
     */
    @NonNull
    public final Button loginButton;

    /**
     * Bound from IdRes.debug_uid as a plain TextView, not a KKTextView like the other labels.
     */
    @NonNull
    public final TextView debugUidText;

    /**
     * Bound from IdRes.empty_history.
     */
    @NonNull
    public final LinearLayout emptyHistoryLayout;

    /**
     * Bound from IdRes.fl_collect. It is a FrameLayout, unlike the LinearLayout rows around it.
     */
    @NonNull
    public final FrameLayout collectLayout;

    /**
     * Bound from IdRes.if_login and cast to ImmersionFrameLayout.
     */
    @NonNull
    public final ImmersionFrameLayout loginFrame;

    /**
     * Bound from IdRes.ll_anonymousType, the only mixed-case id in the lookups.
     */
    @NonNull
    public final LinearLayout anonymousTypeLayout;

    /**
     * Bound from IdRes.ll_feedback.
     */
    @NonNull
    public final LinearLayout feedbackLayout;

    /**
     * Bound from IdRes.ll_history and cast to PlayHistoryLayout from the user ui package, so the
     * layout must declare that class for this id.
     */
    @NonNull
    public final PlayHistoryLayout historyLayout;

    /**
     * Bound from IdRes.ll_history_scroll. Despite the ll_ prefix, the view must be a
     * HorizontalScrollView.
     */
    @NonNull
    public final HorizontalScrollView historyScroll;

    /**
     * Bound from IdRes.ll_log. This field and the next three LinearLayout fields map to ll_login,
     * ll_notice and ll_setting in the same order.
     */
    @NonNull
    public final LinearLayout logLayout;

    @NonNull
    public final LinearLayout loginLayout;

    @NonNull
    public final LinearLayout noticeLayout;

    @NonNull
    public final LinearLayout settingLayout;

    /**
     * Bound from IdRes.ll_wns, the last LinearLayout lookup in bind.
     */
    @NonNull
    public final LinearLayout wnsLayout;

    /**
     * The view given to bind, cast to FrameLayout. It is declared among the children but is the
     * constructor's first argument.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Bound from IdRes.rl_history.
     */
    @NonNull
    public final RelativeLayout historyContainer;

    /**
     * Bound from IdRes.scrollview.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Bound from IdRes.tv_anonymous. This field, collectText, historyText, likeText and moreText
     * come from the five tv_ ids looked up in that order.
     */
    @NonNull
    public final KKTextView anonymousText;

    @NonNull
    public final KKTextView collectText;

    @NonNull
    public final KKTextView historyText;

    @NonNull
    public final KKTextView likeText;

    @NonNull
    public final KKTextView moreText;

    /**
     * Bound from IdRes.tv_setting_red. Despite the tv_ prefix, bind casts it to ImageView.
     */
    @NonNull
    public final ImageView settingRedDot;

    /**
     * Bound from IdRes.tv_system_red and, like settingRedDot, cast to ImageView.
     */
    @NonNull
    public final ImageView systemRedDot;

    /**
     * Bound from IdRes.user_img and cast to KKPortraitView.
     */
    @NonNull
    public final KKPortraitView userPortrait;

    /**
     * Bound from IdRes.user_name.
     */
    @NonNull
    public final KKTextView userNameText;

    /**
     * Bound from IdRes.user_page_title, the last lookup. A layout lacking only this id still
     * fails, after all twenty-six earlier lookups succeed.
     */
    @NonNull
    public final KKTitleBar pageTitleBar;

    /**
     * Takes root first and then the twenty-seven children in bind's lookup order, which differs
     * from the field declaration order. Counting root, there are eight LinearLayout, six
     * KKTextView, two ImageView and two FrameLayout parameters. A swapped argument of the same
     * type therefore compiles and silently wires the wrong view to a field.
     */
    public UserFragmentBinding(@NonNull FrameLayout frameLayout,@NonNull KKImageView kKImageView,@NonNull Button button,@NonNull TextView textView,@NonNull LinearLayout linearLayout,@NonNull FrameLayout frameLayout2,@NonNull ImmersionFrameLayout immersionFrameLayout,@NonNull LinearLayout linearLayout2,@NonNull LinearLayout linearLayout3,@NonNull PlayHistoryLayout playHistoryLayout,@NonNull HorizontalScrollView horizontalScrollView,@NonNull LinearLayout linearLayout4,@NonNull LinearLayout linearLayout5,@NonNull LinearLayout linearLayout6,@NonNull LinearLayout linearLayout7,@NonNull LinearLayout linearLayout8,@NonNull RelativeLayout relativeLayout,@NonNull ScrollView scrollView,@NonNull KKTextView kKTextView,@NonNull KKTextView kKTextView2,@NonNull KKTextView kKTextView3,@NonNull KKTextView kKTextView4,@NonNull KKTextView kKTextView5,@NonNull ImageView imageView,@NonNull ImageView imageView2,@NonNull KKPortraitView kKPortraitView,@NonNull KKTextView kKTextView6,@NonNull KKTitleBar kKTitleBar) {
        this.root = frameLayout;
        this.albumCover = kKImageView;
        this.loginButton = button;
        this.debugUidText = textView;
        this.emptyHistoryLayout = linearLayout;
        this.collectLayout = frameLayout2;
        this.loginFrame = immersionFrameLayout;
        this.anonymousTypeLayout = linearLayout2;
        this.feedbackLayout = linearLayout3;
        this.historyLayout = playHistoryLayout;
        this.historyScroll = horizontalScrollView;
        this.logLayout = linearLayout4;
        this.loginLayout = linearLayout5;
        this.noticeLayout = linearLayout6;
        this.settingLayout = linearLayout7;
        this.wnsLayout = linearLayout8;
        this.historyContainer = relativeLayout;
        this.scrollView = scrollView;
        this.anonymousText = kKTextView;
        this.collectText = kKTextView2;
        this.historyText = kKTextView3;
        this.likeText = kKTextView4;
        this.moreText = kKTextView5;
        this.settingRedDot = imageView;
        this.systemRedDot = imageView2;
        this.userPortrait = kKPortraitView;
        this.userNameText = kKTextView6;
        this.pageTitleBar = kKTitleBar;
    }

    /**
     * Resolves every child of an already inflated view; it neither inflates nor attaches anything.
     * Outside the proxy path, each call builds a new binding.
     */
    @NonNull
    public static UserFragmentBinding bind(@NonNull View view) {
        byte[] switches = SwordSwitches.switches1;
        // Bit 1 of byte 161 gates the proxy. A byte value of 2 gives (2 >> 1) & 1 = 1 and the
        // proxy is asked; a value of 1 gives 0 and it is skipped. A null array skips the check,
        // and a non-null one must have at least 162 entries.
        if (switches != null && ((switches[161] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(view, null, 1290);
            // Only a supported proxy result short-circuits. Otherwise the lookups below run as if
            // no hook existed.
            if (proxyOneArg.isSupported) {
                return (UserFragmentBinding) proxyOneArg.result;
            }
        }
        // i7 is reassigned before each lookup and the chain stops at the first null, so only the
        // first missing child is reported. For example, if album_cover and btn_login are found but
        // debug_uid is absent, i7 is left at IdRes.debug_uid and the message names it; later
        // ids are never checked.
        int i7 = IdRes.album_cover;
        // Each result is cast to the field's declared class. A view of the wrong class under a
        // known id therefore throws ClassCastException here, not the NullPointerException at the
        // end.
        KKImageView kKImageView = (KKImageView) ViewBindings.findChildViewById(view,i7);
        if (kKImageView != null) {
            i7 = IdRes.btn_login;
            Button button = (Button) ViewBindings.findChildViewById(view,i7);
            if (button != null) {
                i7 = IdRes.debug_uid;
                TextView textView = (TextView) ViewBindings.findChildViewById(view,i7);
                if (textView != null) {
                    i7 = IdRes.empty_history;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                    if (linearLayout != null) {
                        i7 = IdRes.fl_collect;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view,i7);
                        if (frameLayout != null) {
                            i7 = IdRes.if_login;
                            ImmersionFrameLayout immersionFrameLayout = (ImmersionFrameLayout) ViewBindings.findChildViewById(view,i7);
                            if (immersionFrameLayout != null) {
                                i7 = IdRes.ll_anonymousType;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                                if (linearLayout2 != null) {
                                    i7 = IdRes.ll_feedback;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                                    if (linearLayout3 != null) {
                                        i7 = IdRes.ll_history;
                                        PlayHistoryLayout playHistoryLayout = (PlayHistoryLayout) ViewBindings.findChildViewById(view,i7);
                                        if (playHistoryLayout != null) {
                                            i7 = IdRes.ll_history_scroll;
                                            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(view,i7);
                                            if (horizontalScrollView != null) {
                                                i7 = IdRes.ll_log;
                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                                                if (linearLayout4 != null) {
                                                    i7 = IdRes.ll_login;
                                                    LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                                                    if (linearLayout5 != null) {
                                                        i7 = IdRes.ll_notice;
                                                        LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                                                        if (linearLayout6 != null) {
                                                            i7 = IdRes.ll_setting;
                                                            LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                                                            if (linearLayout7 != null) {
                                                                i7 = IdRes.ll_wns;
                                                                LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                                                                if (linearLayout8 != null) {
                                                                    i7 = IdRes.rl_history;
                                                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view,i7);
                                                                    if (relativeLayout != null) {
                                                                        i7 = IdRes.scrollview;
                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view,i7);
                                                                        if (scrollView != null) {
                                                                            i7 = IdRes.tv_anonymous;
                                                                            KKTextView kKTextView = (KKTextView) ViewBindings.findChildViewById(view,i7);
                                                                            if (kKTextView != null) {
                                                                                i7 = IdRes.tv_collect;
                                                                                KKTextView kKTextView2 = (KKTextView) ViewBindings.findChildViewById(view,i7);
                                                                                if (kKTextView2 != null) {
                                                                                    i7 = IdRes.tv_history;
                                                                                    KKTextView kKTextView3 = (KKTextView) ViewBindings.findChildViewById(view,i7);
                                                                                    if (kKTextView3 != null) {
                                                                                        i7 = IdRes.tv_like;
                                                                                        KKTextView kKTextView4 = (KKTextView) ViewBindings.findChildViewById(view,i7);
                                                                                        if (kKTextView4 != null) {
                                                                                            i7 = IdRes.tv_more;
                                                                                            KKTextView kKTextView5 = (KKTextView) ViewBindings.findChildViewById(view,i7);
                                                                                            if (kKTextView5 != null) {
                                                                                                i7 = IdRes.tv_setting_red;
                                                                                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view,i7);
                                                                                                if (imageView != null) {
                                                                                                    i7 = IdRes.tv_system_red;
                                                                                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view,i7);
                                                                                                    if (imageView2 != null) {
                                                                                                        i7 = IdRes.user_img;
                                                                                                        KKPortraitView kKPortraitView = (KKPortraitView) ViewBindings.findChildViewById(view,i7);
                                                                                                        if (kKPortraitView != null) {
                                                                                                            i7 = IdRes.user_name;
                                                                                                            KKTextView kKTextView6 = (KKTextView) ViewBindings.findChildViewById(view,i7);
                                                                                                            if (kKTextView6 != null) {
                                                                                                                i7 = IdRes.user_page_title;
                                                                                                                KKTitleBar kKTitleBar = (KKTitleBar) ViewBindings.findChildViewById(view,i7);
                                                                                                                if (kKTitleBar != null) {
                                                                                                                    // Reached only when all twenty-seven lookups
                                                                                                                    // returned non-null. The root cast requires the
                                                                                                                    // given view to be a FrameLayout.
                                                                                                                    return new UserFragmentBinding((FrameLayout) view,kKImageView,button,textView,linearLayout,frameLayout,immersionFrameLayout,linearLayout2,linearLayout3,playHistoryLayout,horizontalScrollView,linearLayout4,linearLayout5,linearLayout6,linearLayout7,linearLayout8,relativeLayout,scrollView,kKTextView,kKTextView2,kKTextView3,kKTextView4,kKTextView5,imageView,imageView2,kKPortraitView,kKTextView6,kKTitleBar);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through the closing braces to here. getResourceName turns i7
        // into a package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i7)));
    }

    /**
     * Returns the root stored by the constructor; through bind, that is the exact view bind was
     * given.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }

    /**
     * Creates the view tree from LayoutRes.user_fragment and binds it. z6 decides whether the new
     * root is also added to viewGroup.
     */
    @NonNull
    public static UserFragmentBinding inflate(@NonNull LayoutInflater layoutInflater,@Nullable ViewGroup viewGroup,boolean z6) {
        byte[] switches = SwordSwitches.switches1;
        // Bit 7 of byte 160 gates the proxy. The byte is sign-extended before shifting, so -128
        // gives (-128 >> 7) & 1 = 1, while any value from 0 to 127 gives 0. In effect, the hook is
        // on exactly when the byte is negative.
        if (switches != null && ((switches[160] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z6)}, null, 1288);
            if (proxyMoreArgs.isSupported) {
                return (UserFragmentBinding) proxyMoreArgs.result;
            }
        }
        // Passing the parent with attachToRoot false lets viewGroup supply layout parameters
        // without adding the view. When z6 is true, the view is added below, and viewGroup must
        // then be non-null.
        View inflate = layoutInflater.inflate(LayoutRes.user_fragment,viewGroup,false);
        if (z6) {
            viewGroup.addView(inflate);
        }
        // addView runs before bind, so if the layout lacks an id, the view is already attached to
        // viewGroup when bind throws.
        return bind(inflate);
    }
}
