/*
 * Drives a comment input made of an edit field, an emoji board bound to that field, an emoji
 * toggle and a send button, all looked up under root. A global layout listener on root's view tree
 * compares the window's height with its visible frame to detect the keyboard opening and closing.
 * Those changes and the emoji toggle's are both reported to the board listener. Sending reads the
 * trimmed text and takes the parent and reply-to ids from the comment being answered or from the
 * params. On success it clears the field and sets the target back to the parent reply. release
 * must be called to unhook the layout listener.
 */
package cn.zenrevik.base.uilib.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.core.observers.CommentObserver;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentModel;

import com.lordaren.modular.component.comment.emoji.EmoView;

import app.core.data.comment.bean.CommentInfo;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

/**
 * The comment input of a page or dialog (the layout {@code layout_comment_input} inside
 * {@code root}): the text, the emoji board, the send button. A comment is sent to the comment
 * server for the thing the params name, as an answer to the comment chosen to reply to; once sent,
 * the comment observers hear of it. The keyboard's opening and closing is told to the board
 * listener.
 */
public class InputController implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SendListener {
        void onSendClick(View view);
    }

    public interface BoardVisibilityListener {
        void onEmojiBoardVisibleChange(boolean open);

        void onSoftKeyBoardVisibleChange(int keyboardHeight, boolean open);
    }

    private final Activity mActivity;
    private final View mRoot;
    private final EditText mEdit;
    private final EmoView mEmojiBoard;
    private final EmojiBoardParams mParams;
    /**
     * Each controller has its own model, and every send goes through it with a callback built in
     * sendComment.
     */
    private final CommentModel mModel = new CommentModel();
    private SendListener mSendListener;
    private BoardVisibilityListener mBoardListener;
    private CommentInfo mParentReply;
    /**
     * The comment being answered. Null means a plain comment, whose parent id comes from the
     * params and whose reply-to id is 0.
     */
    private CommentInfo mReply;
    private Object mExtraData;
    private int mInputMode;
    /**
     * Set by showSoftKeyboard and cleared by hideSoftInput. mKeyboardOpen is set only by
     * onGlobalLayout, and isShowing is true if either is.
     */
    private boolean mShowing;
    private boolean mKeyboardOpen;

    public InputController(Activity activity, View root, EmojiBoardParams params) {
        this(activity, root, false, params);
    }

    public InputController(Activity activity, View root, boolean inDialog, EmojiBoardParams params) {
        mActivity = activity;
        mRoot = root;
        mParams = params;
        mEdit = root.findViewById(R.id.comment_input_edit);
        mEmojiBoard = root.findViewById(R.id.comment_input_emoji_board);
        mEmojiBoard.bindEditText(mEdit);
        View emoji = root.findViewById(R.id.comment_input_emoji);
        emoji.setVisibility(params.isAllowEmoji() ? View.VISIBLE : View.GONE);
        emoji.setOnClickListener(v -> {
            // The toggle reads the board's visibility on each tap rather than keeping a flag, so a
            // board hidden by any other call is reopened on the next tap.
            if (isEmojiShowing()) {
                hideEmoji();
            } else {
                mEmojiBoard.setVisibility(View.VISIBLE);
                if (mBoardListener != null) {
                    mBoardListener.onEmojiBoardVisibleChange(true);
                }
            }
        });
        // A SendListener, once set, replaces sendComment entirely; it must call sendComment itself
        // if the comment should still be sent.
        root.findViewById(R.id.comment_input_send).setOnClickListener(v -> {
            if (mSendListener != null) {
                mSendListener.onSendClick(v);
            } else {
                sendComment();
            }
        });
        // Every layout pass of root's tree now calls onGlobalLayout until release removes this
        // listener.
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setSendListener(SendListener listener) {
        mSendListener = listener;
    }

    public void setBoardVisibilityListener(BoardVisibilityListener listener) {
        mBoardListener = listener;
    }

    /** The keyboard counts as open while it covers more than a quarter of the window. */
    @Override
    public void onGlobalLayout() {
        View window = mRoot.getRootView();
        Rect visible = new Rect();
        window.getWindowVisibleDisplayFrame(visible);
        // Example: a 1920 px window whose visible frame ends at 1100 gives 820, which is above
        // 1920 / 4 = 480, so the keyboard is open and 820 is reported. When it is closed, 0 is
        // reported.
        int keyboard = window.getHeight() - visible.bottom;
        boolean open = window.getHeight() > 0 && keyboard > window.getHeight() / 4;
        // Only changes are reported, so repeated layout passes with the keyboard still up send
        // nothing.
        if (open != mKeyboardOpen) {
            mKeyboardOpen = open;
            if (mBoardListener != null) {
                mBoardListener.onSoftKeyBoardVisibleChange(open ? keyboard : 0, open);
            }
        }
    }

    /** Sends the text as a comment, or as an answer to the comment chosen to reply to. */
    public void sendComment() {
        // Text that is empty after trimming, including text of only spaces, sends nothing and
        // shows a prompt.
        final String text = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        final String type = mParams.getType();
        final long id = mParams.getId();
        // For an answer both ids come from the comment being answered; otherwise the params give
        // the parent id and the reply-to id is 0.
        long parentId = mReply != null ? mReply.getParentId() : mParams.getParentId();
        long replyToId = mReply != null ? mReply.getReplyToId() : 0;
        mModel.send(type, id, parentId, replyToId, text, new CommentModel.Callback<CommentInfo>() {
            @Override
            public void onSuccess(final CommentInfo info) {
                mEdit.setText("");
                // After a send, the target goes back to mParentReply. The hint names that
                // comment's writer, or is the default hint when it is null.
                setReplyCommentInfoAndRefresh(mParentReply);
                ToastUtils.show("评论成功");
                // The comment key and a callback go to the observer manager; the callback's call
                // hands type, id, the new comment's id and the comment itself to onSendSuccess of
                // ob.
                ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_COMMENT,
                        new ObserverManager.ObserverCallback<CommentObserver>() {
                            @Override
                            public void call() {
                                ob.onSendSuccess(type, id, info.getId(), info);
                            }
                        });
            }

            @Override
            public void onFail() {
                ToastUtils.show("评论失败，请稍后再试");
            }
        });
    }

    public boolean isShowing() {
        // True after showSoftKeyboard until hideSoftInput, or while onGlobalLayout last found the
        // keyboard open, even if another view opened it.
        return mShowing || mKeyboardOpen;
    }

    public void showSoftKeyboard() {
        mRoot.setVisibility(View.VISIBLE);
        mEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEdit, 0);
        }
        mShowing = true;
    }

    public void hide() {
        hideEmoji();
        // The board is hidden first, with its listener told, and then the keyboard of mEdit's
        // window.
        hideSoftInput(mEdit);
    }

    /** Hides the keyboard of the window that view is in. */
    public void hideSoftInput(View view) {
        // Cleared before the keyboard call. From then on isShowing stays true only through
        // mKeyboardOpen, which changes when the next layout pass sees the keyboard gone.
        mShowing = false;
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isEmojiShowing() {
        return mEmojiBoard.getVisibility() == View.VISIBLE;
    }

    public void hideEmoji() {
        if (isEmojiShowing()) {
            // Only an actual change from visible to gone reaches the board listener.
            mEmojiBoard.setVisibility(View.GONE);
            if (mBoardListener != null) {
                mBoardListener.onEmojiBoardVisibleChange(false);
            }
        }
    }

    public String getDraft() {
        return mEdit.getText().toString();
    }

    public void setInputText(String text) {
        mEdit.setText(text);
    }

    public void moveCursorToEnd() {
        // Puts the cursor after the last character, for example after setInputText has filled in a
        // draft.
        mEdit.setSelection(mEdit.length());
    }

    /** The input opens no other page (no pictures are picked here), so no result is its. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The comment that the input answers once a reply is sent. */
    public void setParentReplyCommentInfo(CommentInfo comment) {
        mParentReply = comment;
    }

    public void setReplyCommentInfo(CommentInfo comment) {
        // Changes the target without touching the hint, unlike setReplyCommentInfoAndRefresh.
        mReply = comment;
    }

    /** Answers comment from now on, its writer named in the empty input. */
    public void setReplyCommentInfoAndRefresh(CommentInfo comment) {
        mReply = comment;
        // A null comment makes the next send a plain comment. Both a null comment and one without
        // a user name get the default hint.
        if (comment != null && !TextUtils.isEmpty(comment.getUserName())) {
            mEdit.setHint("回复 " + comment.getUserName() + "：");
        } else {
            mEdit.setHint(R.string.comment_input_hint);
        }
    }

    public void setExtraData(Object extraData) {
        mExtraData = extraData;
    }

    public void setInputMode(int inputMode) {
        mInputMode = inputMode;
    }

    public void release() {
        // Without this call the view tree keeps calling onGlobalLayout and keeps holding this
        // controller, and through it the activity.
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mSendListener = null;
        mBoardListener = null;
    }
}
