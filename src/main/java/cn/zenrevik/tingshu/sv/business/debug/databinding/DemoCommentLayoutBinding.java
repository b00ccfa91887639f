/*
 * Binds a LinearLayout root that holds a CommentEditText and an EmoView, each found by view id.
 * inflate builds the layout detached, optionally adds it to the parent, and then calls bind. bind
 * looks up each required child in turn and throws a NullPointerException naming the first id it
 * cannot find. Each static entry first lets SwordProxy supply the binding when its SwordSwitches
 * bit is set.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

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
import com.lordaren.modular.component.webview.ui.input.CommentEditText;
import com.lordaren.modular.component.comment.emoji.EmoView;

import ui.resources.ViewIds;
import ui.resources.LayoutIds;

public final class DemoCommentLayoutBinding implements ViewBinding {

    @NonNull
    public final CommentEditText commentEditText;

    @NonNull
    public final EmoView emoView;

    @NonNull
    public final LinearLayout rootView;

    /**
     * Holds references only. bind guarantees all three are non-null before it calls this
     * constructor.
     */
    public DemoCommentLayoutBinding(@NonNull LinearLayout rootView, @NonNull CommentEditText commentEditText, @NonNull EmoView emoView) {

        this.rootView = rootView;
        this.commentEditText = commentEditText;
        this.emoView = emoView;
    }

    @NonNull
    public static DemoCommentLayoutBinding bind(@NonNull View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[137] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 1101);
            if (proxyResult.isSupported) {
                return (DemoCommentLayoutBinding) proxyResult.result;
            }
        }
        // id is reassigned before each lookup, so a null result makes the exception below report
        // exactly that resource name. For example, a missing emo_view produces emo_view's name,
        // not edit_text's.
        int id = ViewIds.edit_text;
        CommentEditText commentEditText = (CommentEditText) ViewBindings.findChildViewById(rootView, id);
        if (commentEditText != null) {
            id = ViewIds.emo_view;
            EmoView emoView = (EmoView) ViewBindings.findChildViewById(rootView, id);
            if (emoView != null) {
                // The cast assumes the root passed in is a LinearLayout. Any other view type fails
                // here with ClassCastException.
                return new DemoCommentLayoutBinding((LinearLayout) rootView, commentEditText, emoView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DemoCommentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[136] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 1092);
            if (proxyResult.isSupported) {
                return (DemoCommentLayoutBinding) proxyResult.result;
            }
        }
        // Inflating with attachToParent false and adding the view afterwards means bind always
        // receives the inflated root itself. Passing true requires a non-null parent.
        View root = inflater.inflate(LayoutIds.demo_comment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemoCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[135] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 1088);
            if (proxyResult.isSupported) {
                return (DemoCommentLayoutBinding) proxyResult.result;
            }
        }
        // Shorthand for a detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
