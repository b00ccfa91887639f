/*
 * Runs an embedded comment input bar: an edit box, a submit button and a "big horn" switch, all
 * inflated from one layout, with the soft keyboard shown and hidden around them. onCreate opens
 * global preferences, onCreateView inflates the layout and calls initView and then initEvent, and
 * onViewCreated applies focus, hint, auto-show and bar height. Keyboard visibility is measured in
 * one of two ways: a global layout listener that compares window heights, or a
 * KeyboardHeightProvider when specialKeyboard is set. Both paths update keyboardVisible and
 * keyboardHeight and notify the pop and height listeners. Text limits, emoji spans and hints are
 * applied inside a TextWatcher on the edit box.
 */
package com.lordaren.modular.component.webview.ui.input;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.tencent.component.utils.LogUtil;
import com.tencent.threadpool.ThreadPoolHelper;
import com.lordaren.modular.common.base.util.DensityUtil;
import com.lordaren.modular.common.base.util.SmartBarUtils;
import com.lordaren.modular.component.framework.ui.BaseFragment;

import app.core.AppContextHolder2;
import image.BitmapLoader;
import app.keyboard.EmojiTextUtil;
import com.lordaren.lib_elbetix_core.widget.keyboard.interfaces.KeyboardHeightObserver;
import app.keyboard.KeyboardHeightProvider;
import app.keyboard.KeyboardStateListener;
import app.prefs.PrefsKtKt;
import app.runtime.LifecycleDispatcher;
import app.ui2.DimenResIds;
import app.ui2.LayoutResIds;
import app.ui2.StringResIds;
import app.ui2.ViewResIds;
import com.lordaren.modular.common.base.util.ToastUtil;

import java.util.Objects;

import kk.design.KKButton;
import kk.design.KKSwitch;

/**
 * 自带键盘fragment类 负责键盘的显示与隐藏，键盘改变的监听 相关功能实现
 */
public class KeyboardFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "KeyboardFragment";
    /**
     * Set to 1 by setShowType on every show path, and reset to 1 by hideKeyboard.
     */
    public int showType = 1;
    public Bundle arguments;
    /**
     * 代表键盘是否显示
     */
    public boolean keyboardShowing = false;
    //布局关联
    public View rootView;
    //区域背景
    public LinearLayout postBarLayout;
    //区域评论框
    public CommentEditText commentInput;
    public KKButton submitButton;

    public BaseFragment parentFragment;
    /**
     * Maximum word count as measured by EmojiTextUtil.countWords; text past this limit is removed
     * again in afterTextChanged.
     */
    public int wordLimit = 140;
    /**
     * Integer.MAX_VALUE turns the byte-length check in afterTextChanged off; any smaller value
     * turns it on.
     */
    public int maxByteLength = Integer.MAX_VALUE;
    public String defaultHint = "";
    public String bigHornHint = "";
    public boolean viewsInitialized = false;
    public boolean autoFocus = true;
    public InputMethodManager inputMethodManager;
    /**
     * Tracks whether the keyboard was measured as on screen. keyboardShowing instead follows the
     * show and hide calls made on this fragment.
     */
    public boolean keyboardVisible;
    public String defaultWord = "";
    public String lastDefaultText = "";

    public boolean supportEmpty = false;

    /**
     * Value 2, together with supportEmpty, makes getText fall back to the hint when the box is
     * empty.
     */
    public volatile int inputType = 1;

    public boolean pendingFlag = false;
    /**
     * 是否使用特殊键盘处理
     */
    public boolean specialKeyboard = false;
    /**
     * 获取特殊键盘高度的监听器
     */
    public KeyboardHeightProvider specialKeyboardHelper;

    public KeyboardHeightListener keyboardHeightListener;

    public CommentPopListener commentPopListener;
    public boolean keepKeyboardOpen = false;

    public SharedPreferences preferences;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Last measured keyboard height in pixels. It is saved to preferences under
     * "GroupSoftKeyboardHeight" and read back as the starting value in initView.
     */
    public int keyboardHeight;
    /**
     * Baseline bottom of the visible frame, taken while the keyboard is hidden; onGlobalLayout
     * measures the keyboard as the gap below this line.
     */
    public int windowHeight;
    public boolean reservedFlag = false;
    public long lastClickTime = 0L;
    public int lastClickId = 0;
    public KKSwitch bigHornSwitch;
    public boolean bigHornSelected;
    public boolean bigHornStyleSet;
    public PopupWindow bigHornPopup;
    public KeyboardStateListener completeListener;
    /**
     * At the default of 50 the layout's own bar height is kept; onViewCreated resizes the bar only
     * for other values.
     */
    public int postBarHeightDp = 50;

    private boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * Builds the big horn popup once per view creation, with content measured ahead of time and
     * wrap-content size, so later code only has to show or dismiss it.
     */
    public final void buildBigHornPopupWindow() {
        bigHornPopup = new PopupWindow(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        bigHornPopup.setContentView(inflater.inflate(LayoutResIds.popup_big_horn_view, null, false));
        bigHornPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        bigHornPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bigHornPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        bigHornPopup.setOutsideTouchable(true);
        bigHornPopup.setTouchable(true);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // An alpha of 0 makes the popup background fully transparent, so only the inflated content
        // is visible.
        drawable.setAlpha(0x000000);
        bigHornPopup.setBackgroundDrawable(drawable);
    }

    public boolean keyboardShowing2 = false;

    /**
     * 关闭POST bar
     */
    @UiThread
    public void closePostBar() {
        LogUtil.i(TAG, "closePostBar");
        // The text is cleared before the init check, so commentInput must already exist even when
        // the views are not ready.
        clearTextInput();
        if (!viewsInitialized) {
            return;
        }
        postBarLayout.setVisibility(View.GONE);

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
        if (!viewsInitialized) {
            return;
        }

        // keyboardVisible is reset here only in keep-open mode; otherwise the next layout or
        // height callback resets it once the keyboard is really gone.
        if (keepKeyboardOpen) {
            keyboardVisible = false;
        }
        // Unlike hideKeyboard, this path hides the whole bar, tells the listener it closed, and
        // dismisses the popup.
        if (completeListener != null) {
            completeListener.onHide();
        }
        keyboardShowing = false;
        hidePopupWindow();
    }

    /**
     * 获取输入框的文字内容
     *
     * @return 获得输入框文字内容
     */
    public String getText() {
        if (commentInput == null) {
            return "";
        }
        if (commentInput.getText() == null) {
            return "";
        }
        String text = commentInput.getText().toString().trim();
        // Text is run through emoji conversion only when a '[' appears before the last character.
        // For "hi[" the index is 2, which equals length - 1, so the text is returned as typed.
        int start = text.indexOf('[');
        if (start >= 0 && start < text.length() - 1) {
            text = EmojiTextUtil.toPlainText(text);
        }
        // With type 2 and supportEmpty set, an empty box submits the hint text, so a hint such as
        // "Nice!" becomes the comment.
        if (TextUtils.isEmpty(text) && inputType == 2 && supportEmpty) {
            text = commentInput.getHint().toString();
        }
        return text;
    }

    /**
     * 隐藏评论框 与软键盘
     */
    @UiThread
    public void hideKeyboard() {
        // Clears the text and the IME but leaves the bar visible. The back key and the SmartBar
        // path choose this over closePostBar whenever a CommentPopListener is set.
        LogUtil.i(TAG, "hideKeyboard");
        commentInput.setText("");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
        if (!viewsInitialized) {
            return;
        }

        // The bar stays visible here, so only the keyboard goes away.
        showType = 1;
        postBarLayout.setVisibility(View.VISIBLE);
        keyboardShowing = false;
    }

    /**
     * 隐藏PopupWindow
     */
    public void hidePopupWindow() {
        LogUtil.i(TAG, "hidePopupWindow");
        if (bigHornPopup != null) {
            bigHornPopup.dismiss();
        }
    }

    /**
     * 初始化事件
     */
    public final void initEvent() {
        // Requires initView to have run, since the views and the flags used below are set there.
        commentInput.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only one keyboard detector is installed, chosen by specialKeyboard as it stands at view
        // creation; changing the flag later does not switch detectors.
        if (specialKeyboard) {
            initSpecialKeyBoardListener();
        } else {
            initKeyBoardListener();
        }
        initInputListener();
    }

    /**
     * 初始化评论编辑框的文本改变事件
     */
    public final void initInputListener() {
        //评论编辑框的编辑监听
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyId, KeyEvent event) {
                // Both send and done report completion, the same as a tap on the submit button;
                // returning true stops the IME from doing its default action.
                if (keyId == EditorInfo.IME_ACTION_SEND || keyId == EditorInfo.IME_ACTION_DONE) {
                    if (getCompleteListener() != null) {
                        getCompleteListener().onComplement();
                    }
                    return true;
                }
                return false;
            }
        });

        // 输入框文件监听 主要作用为限制输入框的字数
        // 思路是用成员变量缓存字数与键盘字数变化 来对editable做修改相关字符的操作
        commentInput.addTextChangedListener(new TextWatcher() {

            // Start and length of the most recent insertion, recorded in onTextChanged, so that
            // afterTextChanged can remove exactly what was just typed or pasted.
            private int changeStart = 0;
            private int changeCount = 0;

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                // The watcher detaches itself while it works, because delete and setText below
                // would call it again and loop.
                commentInput.removeTextChangedListener(this);
                String curText = editable.toString();
                // 字数限制
                if (EmojiTextUtil.countWords(curText) > wordLimit) {
                    ToastUtil.show(AppContextHolder2.getResources().getString(StringResIds.input_exceed) + wordLimit + AppContextHolder2.getResources().getString(StringResIds.per_word));
                    /*
                     * 之所以这么写： 例如：客户输入abc，字数限制为2
                     * 我们要有如下的变化：输入a，没有超限制；输入b，没有超限制；输入c，超过限制了。
                     * 超过之后要删除c， 因此要找到c及其位置，还原成原来的ab状态；
                     * 所以有下面这一行代码editable.delete(changeStart, changeStart +
                     * changeCount);
                     */
                    editable.delete(changeStart, changeStart + changeCount);
                } else if (maxByteLength < Integer.MAX_VALUE && EmojiTextUtil.toPlainText(curText).getBytes().length > maxByteLength) {
                    ToastUtil.show(StringResIds.input_too_much);
                    editable.delete(changeStart, changeStart + changeCount);
                } else {
                    SpannableStringBuilder ssb = null;//不为空时代表有表情
                    // Only the inserted piece is searched for '[', so plain typing does not
                    // rebuild spans for the whole text.
                    String changeString = editable.toString().substring(changeStart, changeStart + changeCount);
                    int start = changeString.indexOf('[');
                    // If a '[' is followed by at least one more character, the whole editable is
                    // copied and emoji spans are applied to the copy.
                    if (start >= 0 && start < changeString.length() - 1) {
                        ssb = new SpannableStringBuilder(editable);
                        EmojiTextUtil.applyEmojiSpans(commentInput.getContext(), ssb);
                    }
                    if (ssb != null) {
                        // The caret is saved before setText, because setText moves it; it is
                        // restored right after so typing carries on in place.
                        int selectionNow = commentInput.getSelectionEnd();
                        try {
                            commentInput.setText(ssb);
                            commentInput.setSelection(selectionNow);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            LogUtil.e(TAG, "afterTextChanged error: ArrayIndexOutOfBoundsException");
                            // Fallback when applying the spanned text fails: the unspanned
                            // editable is put back, and any second failure is only logged.
                            try {
                                commentInput.setText(editable);
                                editable.length();
                            } catch (ArrayIndexOutOfBoundsException e1) {
                                LogUtil.e(TAG, "afterTextChanged error");
                            }
                        }
                    }
                }
                // Resetting to zero means a later pass with no recorded change deletes nothing and
                // inspects an empty substring.
                changeCount = changeStart = 0;

                // Re-attached only after every change above is done, so those changes are not
                // counted again as user input.
                commentInput.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // count is the number of characters inserted at start. For pasting "xyz" at offset
                // 4, start is 4 and count is 3.
                changeStart = start;
                changeCount = count;
            }
        });
    }

    // 键盘高度观察类
    public KeyboardHeightObserver keyboardHeightObserver = new KeyboardHeightObserver() {

        @Override
        public void onKeyboardHeightChanged(int height) {
            // Used only in specialKeyboard mode; the layout listener covers the other mode.
            if (!isSpecialKeyboard()) {
                return;
            }
            try {
                // The provider gives the keyboard height directly. Anything above a fifth of the
                // screen counts as open: on a 2000 px screen, 401 px or more is open.
                if (height > AppContextHolder2.getResources().getDisplayMetrics().heightPixels / 5) {
                    // 显示键盘界面
                    if (!isKeyboardVisible()) {
                        if (getCommentPopListener() != null) {
                            getCommentPopListener().onCommentPop(true);
                        }
                        if (getKeyboardHeightListener() != null) {
                            getKeyboardHeightListener().onKeyboardHeightChange(height);
                        }
                    } else {
                        // In keep-open mode a height change while already open, such as switching
                        // to an emoji panel, is reported again; otherwise only the closed-to-open
                        // change is reported.
                        if (isKeepKeyboardOpen()) {
                            if (getKeyboardHeightListener() != null && getKeyboardHeight() != height) {
                                getKeyboardHeightListener().onKeyboardHeightChange(height);
                            }
                        }
                    }
                    keyboardVisible = true;
                    // The height is stored only when it changes, so repeated callbacks with the
                    // same height write nothing.
                    if (getKeyboardHeight() != height) {
                        keyboardHeight = height;
                        prefsEditor.putInt("GroupSoftKeyboardHeight", height);
                        prefsEditor.apply();
                    }
                } else {
                    // 隐藏键盘界面
                    windowHeight = specialKeyboardHelper.getBaseHeight();
                    // 处理启用Smartbar的设备中，Smartbar隐藏后输入框不隐藏
                    if (height == 0 && isKeyboardVisible() && SmartBarUtils.hasSmartBar()) {
                        keyboardVisible = false;
                        if (getCommentPopListener() != null) {
                            hideKeyboard();
                        } else {
                            closePostBar();
                        }
                    }
                    // Unlike onGlobalLayout, this path does not report height 0 on hide.
                    keyboardVisible = false;
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "onGlobalLayoutListener error: " + e.toString());
            }
        }
    };

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * 初始化键盘状态监听器
     */
    public final void initKeyBoardListener() {
        // Runs on every layout pass of the window, so the handler below must be cheap and
        // idempotent.
        ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
        if (treeObserver != null) {
            // The same listener instance is kept so that unRegistKeyBoardListener can remove
            // exactly what was added.
            if (globalLayoutListener == null) {
                globalLayoutListener = this::onGlobalLayout;
            }
            treeObserver.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void onGlobalLayout() {
        try {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = AppContextHolder2.getResources().getDisplayMetrics().heightPixels;
            // The keyboard is taken to be the gap between the stored baseline and the current
            // visible bottom. With a baseline of 2200 and a bottom of 1400, heightDif is 800.
            int heightDif = windowHeight - r.bottom;
            // A fifth of the screen filters out small changes such as status or navigation bars:
            // 800 > 2000 / 5 = 400 counts as open.
            if (heightDif > screenHeight / 5) {
                // 显示键盘界面
                if (!isKeyboardVisible()) {
                    if (commentPopListener != null) {
                        commentPopListener.onCommentPop(true);
                    }
                    if (keyboardHeightListener != null) {
                        keyboardHeightListener.onKeyboardHeightChange(heightDif);
                    }
                }
                keyboardVisible = true;
                // The new height is saved for the next initView, which starts from the stored
                // value instead of the 250dp default.
                if (keyboardHeight != heightDif) {
                    keyboardHeight = heightDif;
                    prefsEditor.putInt("GroupSoftKeyboardHeight", heightDif);
                    prefsEditor.apply();
                }
            } else {
                // 隐藏键盘界面
                windowHeight = r.bottom;
                // 处理启用Smartbar的设备中，Smartbar隐藏后输入框不隐藏
                if (heightDif == 0 && isKeyboardVisible() && SmartBarUtils.hasSmartBar()) {
                    keyboardVisible = false;
                    if (commentPopListener != null) {
                        hideKeyboard();
                    } else {
                        closePostBar();
                    }
                }
                // Height 0 is sent on every closed layout pass, not only on the change from open
                // to closed, so listeners must tolerate repeats.
                keyboardVisible = false;
                if (keyboardHeightListener != null) {
                    keyboardHeightListener.onKeyboardHeightChange(0);
                }
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "onGlobalLayoutListener error: " + e.toString());
        }
    }

    public final void initSpecialKeyBoardListener() {
        specialKeyboardHelper = new KeyboardHeightProvider(getActivity());
        // Posting delays show() until the root view has been attached and laid out; the isAlive
        // check skips it if the fragment died in the meantime.
        rootView.post(this::onSpecialLayoutReady);
    }

    private void onSpecialLayoutReady() {
        if (isAlive()) {
            specialKeyboardHelper.show();
        }
    }

    /**
     * 初始化视图
     *
     * @param rootView
     */
    public final void initView(View rootView, LayoutInflater inflater) {
        postBarLayout = (LinearLayout) rootView.findViewById(ViewResIds.cot_comment_post_box);
        commentInput = (CommentEditText) rootView.findViewById(ViewResIds.text_input);
        submitButton = rootView.findViewById(ViewResIds.btn_complete);
        bigHornSwitch = rootView.findViewById(ViewResIds.switch_big_horn);
        buildBigHornPopupWindow();

        // The stored height from an earlier session is used if present; otherwise 250dp converted
        // to pixels.
        keyboardHeight = preferences.getInt("GroupSoftKeyboardHeight",
                DensityUtil.dpToPx(getActivity(), 250.0f));

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // The starting baseline is the visible frame height; onGlobalLayout replaces it with
        // r.bottom once it first sees the keyboard closed.
        windowHeight = r.bottom - r.top;

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The switch listener keeps bigHornSelected and the hint in step with the checked state.
        bigHornSwitch.setOnCheckedChangeListener(this::onBigHornSwitchChanged);
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Marks the views as ready; showKeyboard, hideKeyboard and closePostBar check this before
        // touching layout state.
        viewsInitialized = true;
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        LogUtil.i(TAG, "showKeyboard start");
        // Calls made before initView do nothing.
        if (!viewsInitialized) {
            return;
        }
        if (postBarLayout != null) {
            postBarLayout.setVisibility(View.VISIBLE);
        }
        if (commentInput != null) {
            commentInput.requestFocus();
        }
        //键盘未显示者
        if (!isKeyboardVisible()) {
            LogUtil.i(TAG, "isKeyBoardVisible == false");
            //开启键盘显示
            if (inputMethodManager != null) {
                LogUtil.i(TAG, "show keyboard");
                inputMethodManager.showSoftInput(commentInput,
                        InputMethodManager.SHOW_IMPLICIT);
            }
        }
        LogUtil.i(TAG, "change other btn");
        keyboardShowing = true;
    }

    /**
     * 设置焦点
     */
    public boolean setFocus() {
        if (getActivity() == null) {
            LifecycleDispatcher.getInstance().getCurrentActivity();
        }
        // Always routes through setShowType(1) and reports true.
        setShowType(1);
        return true;
    }

    /**
     * 设置输入类型
     *
     * @param type
     */
    public final void setShowType(int type) {
        showType = type;
        showKeyboard();
    }


    /**
     * 设置输入框的文字
     *
     * @param text
     */
    public void setText(final String text) {
        if (commentInput == null) {
            return;
        }
        try {
            commentInput.setText(text);
            // Moves the caret to the end so the user keeps typing after the preset text. An
            // exception from setText is logged with the text and swallowed.
            if (!TextUtils.isEmpty(text)) {
                commentInput.setSelection(text.length());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "setText error text = " + text);
        }
    }

    public void setTextInputPosition() {
        if (commentInput == null) {
            return;
        }
        String text = commentInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            commentInput.setSelection(commentInput.getText().toString().length());
        }
    }

    /**
     * 设置输入框默认文字，与上次设置的相同时不覆盖已输入内容
     *
     * @param text
     */
    public void setDefaultText(String text) {
        if (commentInput != null) {
            // Existing input is replaced only when the new default differs from the last one set.
            // With last default "A" and typed "xyz", setDefaultText("A") keeps "xyz" and
            // setDefaultText("B") replaces it with "B".
            if (commentInput.getText().length() > 0) {
                if (!Objects.equals(lastDefaultText, text)) {
                    commentInput.setText(text);
                }
            } else {
                commentInput.setText(text);
            }
            lastDefaultText = text;
        }
    }

    /**
     * 设置默认文字
     *
     * @param defaultWord
     */
    public void setDefaultWord(String defaultWord) {
        if (commentInput != null) {
            commentInput.setHint(defaultWord);
            defaultHint = defaultWord;
        }
    }

    /**
     * 设置字数限制
     *
     * @param wordLimit
     */
    public void setWordLimit(int wordLimit) {
        this.wordLimit = wordLimit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PrefsKtKt.getGlobalSharedPreferences();
        prefsEditor = preferences.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局
        rootView = inflater.inflate(LayoutResIds.keyboard_fragment, container, false);
        //初始化视图
        initView(rootView, inflater);
        //初始化事件
        initEvent();
        return rootView;
    }

    public final boolean isClickTooFast(int clickId) {
        long now = SystemClock.elapsedRealtime();
        // Time 0 or id 0 is treated as no earlier click: the click is recorded and allowed.
        if (lastClickTime == 0 || lastClickId == 0) {
            lastClickTime = now;
            lastClickId = clickId;
            return false;
        }
        // A click on a different view is allowed and its id stored, but lastClickTime is left
        // unchanged, so the 500 ms window for that view is counted from the earlier click.
        if (lastClickId != clickId) {
            lastClickId = clickId;
            return false;
        }
        // A repeat on the same view within 500 ms is rejected without updating the time. Clicks at
        // 1000, 1300 and 1600 ms give allowed, rejected, allowed, since 1600 - 1000 = 600.
        if (now - lastClickTime < 500) {
            LogUtil.d(TAG, "isClickTooFast ");
            return true;
        }
        // The time window starts again only at an allowed repeat.
        lastClickTime = now;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps are debounced per view id before any action runs.
        if (isClickTooFast(v.getId())) {
            return;
        }
        if (v.getId() == ViewResIds.text_input) {
            LogUtil.i(TAG, "text_input");
            setShowType(1);
        } else if (v.getId() == ViewResIds.btn_complete) {
            LogUtil.i(TAG, "btn_complete");
            if (completeListener != null) {
                completeListener.onComplement();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown stops the height provider, cancels the pending popup runnable, dismisses the
        // popup and detaches listeners, so no callback reaches this fragment after it is
        // destroyed.
        keyboardShowing = false;
        if (specialKeyboardHelper != null) {
            specialKeyboardHelper.close();
        }
        ThreadPoolHelper.main.removeCallbacks(hidePopupRunnable);
        hidePopupWindow();
        parentFragment = null;
        if (commentInput != null) {
            commentInput.setOnClickListener(null);
            commentInput.setOnEditorActionListener(null);
        }
        // The layout listener is removed last because it is attached to rootView's tree observer,
        // not to the fragment.
        unRegistKeyBoardListener();
    }

    public void unRegistKeyBoardListener() {
        // Does nothing when the special-keyboard path was used, since globalLayoutListener is only
        // created in initKeyBoardListener.
        if (rootView != null && globalLayoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (autoFocus) {
            setFocus();
        }
        if (!TextUtils.isEmpty(defaultWord)) {
            setDefaultWord(defaultWord);
        }
        if (arguments != null) {
            // The "key_input_auto" argument opens the keyboard 200 ms after the view is created,
            // on the main thread.
            boolean showInput = arguments.getBoolean("key_input_auto", false);
            if (showInput) {
                ThreadPoolHelper.main.postDelayed(this::autoShowKeyboard, 200L);
            }
        }
        // dpToPx converts the configured height, so 60 becomes 60dp in pixels on the bar's
        // LinearLayout params.
        if (postBarLayout != null && postBarHeightDp != 50) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) postBarLayout.getLayoutParams();
            param.height = DensityUtil.dpToPx(postBarHeightDp);
            postBarLayout.setLayoutParams(param);
        }
    }

    private void autoShowKeyboard() {
        setShowType(1);
    }

    private boolean isSpecialKeyboard() {
        return specialKeyboard;
    }

    private boolean isKeepKeyboardOpen() {
        return keepKeyboardOpen;
    }

    private int getKeyboardHeight() {
        return keyboardHeight;
    }

    private CommentPopListener getCommentPopListener() {
        return commentPopListener;
    }

    private KeyboardHeightListener getKeyboardHeightListener() {
        return keyboardHeightListener;
    }

    private KeyboardStateListener getCompleteListener() {
        return completeListener;
    }

    /**
     * 设置键盘状态监听器
     *
     * @param completeListener 键盘状态监听器对象 作用为响应键盘显示隐藏的事件处理监听
     */
    public void setCompleteListener(KeyboardStateListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The height observer is attached only while resumed and detached in onPause, so
        // background height changes are ignored.
        if (specialKeyboardHelper != null && isSpecialKeyboard()) {
            specialKeyboardHelper.setListener(keyboardHeightObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (specialKeyboardHelper != null) {
            specialKeyboardHelper.setListener(null);
        }
    }

    /**
     * 清空文本输入框
     */
    public void clearTextInput() {
        // Assumes commentInput exists; calling this before onCreateView throws.
        commentInput.setText("");
    }

    /**
     * 判断大喇叭是否被选中
     */
    public boolean isSelectedBigHorn() {
        return bigHornSelected;
    }

    /**
     * 隐藏大喇叭
     */
    public void setBigHornSwitchInVisibility() {
        bigHornSwitch.setVisibility(View.GONE);
    }

    /**
     * 显示大喇叭开关
     */
    public void setBigHornSwitchVisibility() {
        bigHornSwitch.setVisibility(View.VISIBLE);
    }

    public void setBigHornSwitchStatus(boolean selected, String hint) {
        bigHornHint = hint;
        // setChecked calls onBigHornSwitchChanged whenever the state actually changes, which also
        // updates bigHornSelected; the hint is set here as well, so it applies even when the state
        // is unchanged.
        bigHornSwitch.setChecked(selected);
        if (selected) {
            commentInput.setHint(TextUtils.isEmpty(bigHornHint) ? defaultHint : bigHornHint);
        } else {
            commentInput.setHint(defaultHint);
        }
    }

    private void onBigHornSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.i(TAG, "mBigHornSwitch is clicked");
        bigHornSelected = isChecked;
        if (isChecked) {
            commentInput.setHint(TextUtils.isEmpty(bigHornHint) ? defaultHint : bigHornHint);
        } else {
            commentInput.setHint(defaultHint);
        }
    }

    public void setBigHornSwitchConfig(String processColor, String selectThumb, String commonColor, String commonThumb) {
        // The style is applied once. The flag is set at the end even when loading or parsing
        // failed, so later calls never retry.
        if (bigHornStyleSet) {
            return;
        }

        final Bitmap selectedBitmap = BitmapLoader.load(selectThumb);
        final Bitmap defaultBitmap = BitmapLoader.load(commonThumb);

        // Both thumbs and both colours are needed; if any is missing the switch keeps its layout
        // style.
        if (selectedBitmap != null && defaultBitmap != null && !TextUtils.isEmpty(processColor) && !TextUtils.isEmpty(commonColor)) {
            //set thumb image
            StateListDrawable thumbStateDrawable = new StateListDrawable();
            BitmapDrawable selectBitmapDrawable = new BitmapDrawable(getResources(), selectedBitmap);
            // The same 2.5dp side, 2dp top and 1dp bottom insets are applied to both thumbs, so
            // the checked and unchecked thumbs line up.
            InsetDrawable selectDrawable = new InsetDrawable(selectBitmapDrawable, DensityUtil.dpToPx(2.5f),
                    DensityUtil.dpToPx(2.0f), DensityUtil.dpToPx(2.5f), DensityUtil.dpToPx(1.0f));
            thumbStateDrawable.addState(new int[]{android.R.attr.state_checked}, selectDrawable);
            BitmapDrawable defaultBitmapDrawable = new BitmapDrawable(getResources(), defaultBitmap);
            InsetDrawable defaultDrawable = new InsetDrawable(defaultBitmapDrawable, DensityUtil.dpToPx(2.5f),
                    DensityUtil.dpToPx(2.0f), DensityUtil.dpToPx(2.5f), DensityUtil.dpToPx(1.0f));
            thumbStateDrawable.addState(new int[]{-android.R.attr.state_checked}, defaultDrawable);
            bigHornSwitch.setThumbDrawable(thumbStateDrawable);

            //set track color
            try {
                LogUtil.i(TAG, "set track color: selectColor:" + processColor + ", defaultColor:" + commonColor);
                GradientDrawable backDrawable = new GradientDrawable();
                backDrawable.setShape(GradientDrawable.RECTANGLE);
                // transformColor may throw IllegalArgumentException for an unknown colour string;
                // it is caught below, leaving the thumb set but the track unchanged.
                backDrawable.setColor(transformColor(processColor));
                backDrawable.setCornerRadius(getResources().getDimension(DimenResIds.dp_16));
                backDrawable.setSize(DensityUtil.dpToPx(75f), DensityUtil.dpToPx(32f));

                GradientDrawable backDefaultDrawable = new GradientDrawable();
                backDefaultDrawable.setShape(GradientDrawable.RECTANGLE);
                backDefaultDrawable.setColor(transformColor(commonColor));
                backDefaultDrawable.setCornerRadius(getResources().getDimension(DimenResIds.dp_16));
                backDefaultDrawable.setSize(DensityUtil.dpToPx(75f), DensityUtil.dpToPx(32f));

                StateListDrawable backStateDrawable = new StateListDrawable();
                backStateDrawable.addState(new int[]{android.R.attr.state_checked}, backDrawable);
                backStateDrawable.addState(new int[]{-android.R.attr.state_checked}, backDefaultDrawable);
                bigHornSwitch.setTrackDrawable(backStateDrawable);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "setBigHornSwitchVisibility,set color fail:" + e.getMessage(), e);
            }
        }
        // Marks the style as attempted.
        bigHornStyleSet = true;
    }

    /**
     * Dismisses the popup only while the bar is marked as showing; onDestroy removes it from the
     * main handler so it cannot run after teardown.
     */
    public Runnable hidePopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                hidePopupWindow();
            }
        }
    };

    /**
     * @return 键盘是否显示
     */
    public boolean isShowing() {
        return keyboardShowing;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * 设置输入框的输入类型与IME选项
     *
     * @param inputType
     * @param imeOptions
     */
    public void setConfigs(int inputType, int imeOptions) {
        commentInput.setInputType(inputType);
        // The two extra flags stop the IME from switching to its fullscreen extract editor, so the
        // bar stays in view in landscape.
        commentInput.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeightChange(int height);
    }

    public interface CommentPopListener {
        void onCommentPop(boolean success);
    }

    /**
     * 设置按钮颜色
     *
     * @param color
     */
    public void setBtnBgColor(String color) {
        if (submitButton != null) {
            try {
                // The colour is given without '#'. "FF5500" becomes "#FF5500", and an invalid
                // value is only logged, leaving the button as it was.
                int BgColor = Color.parseColor("#" + color);
                submitButton.setStyleFillColor(ColorStateList.valueOf(BgColor));
            } catch (Exception e) {
                LogUtil.e(TAG, "color error = " + e);
            }
        }
    }

    /**
     * 按钮文字颜色
     *
     * @param color
     */
    public void setBtnTextColor(String color) {
        if (submitButton != null) {
            try {
                int BtnColor = Color.parseColor("#" + color);
                submitButton.setStyleTextColor(ColorStateList.valueOf(BtnColor));
            } catch (Exception e) {
                LogUtil.e(TAG, "color error = " + e);
            }
        }
    }

    /**
     * 按钮文字
     *
     * @param text
     */
    public void setBtnText(String text) {
        if (submitButton != null) {
            submitButton.setText(text);
        }
    }

    /**
     * 是否支持评论为空
     *
     * @param supportEmpty
     */
    public void supportEmpty(boolean supportEmpty) {
        this.supportEmpty = supportEmpty;
    }

    public final int transformColor(String s) throws IllegalArgumentException {
        int color;
        // Strings longer than 7 characters are read as "#RRGGBBAA" with the alpha last, while
        // Color.parseColor expects it first.
        if (s.length() > 7) {
            color = Color.parseColor(s);
            // Example "#11223344": parseColor gives 0x11223344, the shift right gives 0x00112233,
            // the shift left gives 0x44000000, and their OR is 0x44112233, the ARGB value with
            // alpha 0x44.
            int alpha = color >>> 8;
            int red = color << 24;
            color = red | alpha;
        } else {
            // Short forms such as "#RRGGBB", or a colour name of up to 7 characters, are parsed
            // unchanged.
            color = Color.parseColor(s);
        }
        return color;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.i(TAG, "KeyEvent.KEYCODE_BACK");
            // Read before hiding, because both hide paths reset keyboardShowing to false.
            boolean goBack = isShowing();
            if (commentPopListener != null) {
                hideKeyboard();
            } else {
                closePostBar();
            }
            // Back is consumed only when the bar was showing; otherwise, after hiding, it goes on
            // to the base class.
            if (goBack) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
