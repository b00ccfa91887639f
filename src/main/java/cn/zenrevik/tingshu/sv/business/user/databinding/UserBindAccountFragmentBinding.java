/*
 * Binds the user_bind_account_fragment layout to typed fields. inflate builds the view tree,
 * optionally attaches it to a parent, and passes it to bind. bind looks up eight required children
 * by id and hands them, with the root, to the constructor. Each static entry point first tests its
 * own bit in SwordSwitches.switches1, and may return a SwordProxy result instead of doing the
 * work. If a child is missing, bind throws instead of returning a partial binding.
 */
package cn.zenrevik.tingshu.sv.business.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import res.IdRes;
import res.LayoutRes;

import kk.design.KKTextView;
import kk.design.compose.KKTitleBar;

public final class UserBindAccountFragmentBinding implements ViewBinding {

    @NonNull
    public final LinearLayout bindPhoneLayout;

    @NonNull
    public final LinearLayout bindQqLayout;

    @NonNull
    public final LinearLayout bindWxLayout;

    @NonNull
    public final LinearLayout logoffLayout;

    @NonNull
    public final KKTextView phoneText;

    @NonNull
    public final KKTextView qqText;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final KKTextView wxText;

    @NonNull
    public final KKTitleBar titleBar;

    /**
     * Takes the root first and then the children in the order bind looks them up. The LinearLayout
     * and KKTextView parameters share types, so swapping two of them still compiles but wires the
     * wrong views to the fields.
     */
    public UserBindAccountFragmentBinding(@NonNull LinearLayout linearLayout,@NonNull KKTitleBar kKTitleBar,@NonNull LinearLayout linearLayout2,@NonNull LinearLayout linearLayout3,@NonNull LinearLayout linearLayout4,@NonNull LinearLayout linearLayout5,@NonNull KKTextView kKTextView,@NonNull KKTextView kKTextView2,@NonNull KKTextView kKTextView3) {
        this.root = linearLayout;
        this.titleBar = kKTitleBar;
        this.bindPhoneLayout = linearLayout2;
        this.bindQqLayout = linearLayout3;
        this.bindWxLayout = linearLayout4;
        this.logoffLayout = linearLayout5;
        this.phoneText = kKTextView;
        this.qqText = kKTextView2;
        this.wxText = kKTextView3;
    }

    @NonNull
    public static UserBindAccountFragmentBinding bind(@NonNull View view) {
        // Bit 3 of byte 159 gates the proxy. For a byte value of 8, (8 >> 3) & 1 is 1 and the
        // proxy is asked; for 7 it is 0 and normal binding runs. A null array skips the check
        // entirely.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[159] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(view, null, 1276);
            if (proxyOneArg.isSupported) {
                return (UserBindAccountFragmentBinding) proxyOneArg.result;
            }
        }
        // i7 always holds the id of the lookup in progress. When any lookup returns null, the
        // nested ifs fall through and leave i7 naming that absent view.
        int i7 = IdRes.account_title;
        KKTitleBar kKTitleBar = (KKTitleBar) ViewBindings.findChildViewById(view,i7);
        if (kKTitleBar != null) {
            i7 = IdRes.ll_bind_phone;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view,i7);
            if (linearLayout != null) {
                i7 = IdRes.ll_bind_qq;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                if (linearLayout2 != null) {
                    i7 = IdRes.ll_bind_wx;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                    if (linearLayout3 != null) {
                        i7 = IdRes.ll_logoff;
                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view,i7);
                        if (linearLayout4 != null) {
                            i7 = IdRes.tv_phone;
                            KKTextView kKTextView = (KKTextView) ViewBindings.findChildViewById(view,i7);
                            if (kKTextView != null) {
                                i7 = IdRes.tv_qq;
                                KKTextView kKTextView2 = (KKTextView) ViewBindings.findChildViewById(view,i7);
                                if (kKTextView2 != null) {
                                    i7 = IdRes.tv_wx;
                                    KKTextView kKTextView3 = (KKTextView) ViewBindings.findChildViewById(view,i7);
                                    if (kKTextView3 != null) {
                                        // The root itself is cast, so a view that is not a
                                        // LinearLayout makes bind throw ClassCastException. A
                                        // child found under its id but of another class also fails
                                        // its cast.
                                        return new UserBindAccountFragmentBinding((LinearLayout) view,kKTitleBar,linearLayout,linearLayout2,linearLayout3,linearLayout4,kKTextView,kKTextView2,kKTextView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The message carries the full resource name
        // of i7.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i7)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static UserBindAccountFragmentBinding inflate(@NonNull LayoutInflater layoutInflater,@Nullable ViewGroup viewGroup,boolean z6) {
        byte[] switches = SwordSwitches.switches1;
        // This tests bit 0 of the same byte 159, while bind tests bit 3, so either hook can be on
        // without the other. An odd value such as 9 (binary 1001) enables both.
        if (switches != null && (switches[159] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z6)}, null, 1273);
            if (proxyMoreArgs.isSupported) {
                return (UserBindAccountFragmentBinding) proxyMoreArgs.result;
            }
        }
        // Passing the parent with attachToRoot false lets the parent supply layout parameters
        // without adding the view. The view is added by hand below when z6 is true, which requires
        // a non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutRes.user_bind_account_fragment,viewGroup,false);
        if (z6) {
            viewGroup.addView(inflate);
        }
        // addView runs before bind, so if the layout lacks a required id, the view is already
        // attached when bind throws.
        return bind(inflate);
    }
}
