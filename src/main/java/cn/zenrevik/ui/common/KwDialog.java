/*
 * Builds, configures and shows a general-purpose dialog on top of ReportDialog. Each constructor
 * picks a window theme and a layout, and then initDialog caches that layout's child views. Callers
 * then fill in the title, message, content, list and buttons, and call show(). show(int) refuses
 * unless the context is a live Activity, sizes the window for the push type and shows it. show()
 * stores the outcome and keeps a static count of open dialogs, which the wrapped dismiss listener
 * lowers again. isRealShowNow also asks CacheManager for permission first, and an optional Timer
 * sends once-per-second ticks to a TimerListener through mHandler.
 */
package cn.zenrevik.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.widget.CircularGroup;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import app.core.base.log.Logger;
import core.base.dialog.manager.CacheManager;

import core.base.ui.dialog.adapter.ButtonListAdapter;
import core.base.ui.dialog.bean.ButtonItem;

import skin.theme.night.util.NightModeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*****************************************************************************
 * 通用弹框类
 ****************************************************************************/
public class KwDialog extends ReportDialog implements CommonHandler.MessageHandler{
	private static final String TAG = "KwDialog";

	/** 弹框按钮：左 **/
	public static final int DEFAULT_BTN_LEFT = 1;
	/** 弹框按钮：中 **/
	public static final int DEFAULT_BTN_MID = 2;
	/** 弹框按钮：右 **/
	public static final int DEFAULT_BTN_RIGHT = 3;
	/**
	 * Button layout mode kept in mBtnOrientation; setupDividers reads it at show time to choose
	 * which divider joins the middle button.
	 */
	private static final int ORIENTATION_HORIZONTAL = 0;
	private static final int ORIENTATION_VERTICAL = 1;
	/**
	 * Message code the countdown TimerTask sends to mHandler; handleMessage passes only this code
	 * on to the TimerListener.
	 */
	private static final int MSG_DISMISS_TIMER_UPDATED = 1;
	
	
	
	/** 弹框形式：正常弹框（适用于居中弹框） **/
	public static final int PUSH_TYPE_NORMAL = 1;
	/** 弹框形式：底部弹框 **/
	public static final int PUSH_TYPE_BOTTOM = 2;
	/** 弹框形式：水平弹框（横屏） **/
	public static final int PUSH_TYPE_HORIZONTAL = 3;
	/** 弹框形式：全屏 **/
	public static final int TYPE_FULLSCREEN = 4;
	
	/**
	 * Root view found by R.id.dlg_view. setCustomLowerTitle casts it to ViewGroup, and the bottom
	 * push type resets its margins.
	 */
	private View mDlgView;
	private Context mContext;

	/**
	 * Scrolling holder that the overridden setContentView fills. setListAdapter and
	 * setContentStubLayout hide it, and setContentPadding pads it only while it is visible.
	 */
	private KwAutoHScrollView mContentHolder;
	private LinearLayout mLinearLayout;
	/**
	 * Holder for the ViewStub content. setContentPadding uses it whenever mContentHolder is not
	 * visible.
	 */
	private LinearLayout mContentStubHolder;
	private LinearLayout mButtonPanel;
	private TextView mTitleView;
	private TextView mMsgView;
	private TextView mSubTitleView;
	private Button mOkButton;
	private Button mMidButton;
	private TextView mCancelButton;
	private ImageView mLogo;
	private ImageView mCloseButton;
	private View mHorizontalDividerLeft;
	private View mHorizontalDividerRight;
	private View mVerticalDividerUpper;
	private View mVerticalDividerLower;
	private View mAboveBtnsDivider;
	private View mBelowTitleDivider;
	/**
	 * Button drawn as selected by setDefaultButton; dispatchTouchEvent clears it on the first
	 * touch of any kind.
	 */
	private Button mDefaultButton;

	private View mTitlePanel;
	/**
	 * Handler that the timer thread posts countdown ticks to; this class is its MessageHandler, so
	 * the ticks arrive in handleMessage.
	 */
	private Handler mHandler = new CommonHandler(this);
	/**
	 * Starts as bottom; the normal-style constructors set it to normal. It picks the window
	 * animation and the lone-OK background, and it is passed to show(int) by show().
	 */
	protected int mPushType = PUSH_TYPE_BOTTOM;
	private int mBtnOrientation = ORIENTATION_HORIZONTAL;
	/**
	 * Set by setMidBtn and setMidBtnWithPic; setupDividers then shows the divider next to the
	 * middle button for the current orientation.
	 */
	private boolean mIsContainMidBtn = false;

	private View mLowerTitlebar;
	private TextView mLowerTitlePrimary;
	private TextView mLowerTitileSecondary;
	/**
	 * Seconds left in the countdown. It is decremented on the Timer's background thread once per
	 * period.
	 */
	private int mLeftSeconds;
	private Timer mTimer;
	private TimerListener mTimerListener;
	private RelativeLayout mMidPicView;
	private TextView mMidFirLineView;
	private ImageView mMidFirPicView;
	private TextView mMidSecLineView;
	/**
	 * Static count of shown dialogs across all instances. show() raises it at most once per
	 * instance, and the dismiss listener lowers it again.
	 */
	private static int curShowNum = 0;
	/**
	 * Static and shared by all instances. KwWxToolModule.allowWxShowDialog reports isAllow only
	 * when this flag and TsSettingsUtil.isProtocolShowed() are both true.
	 */
	public static boolean sCanShowWxDialog;
	//弹框优先级
	private int priority;
	//本次显示是否真的进行了弹出操作
	boolean realShow;
	// Whether this instance currently holds one unit of curShowNum.
	private boolean mCounted;
	
	/**
	 * Wrapper installed as the real dismiss listener in initDialog. setOnDismissListener only
	 * swaps its inner mListener, so CacheManager and the shown-count bookkeeping always run.
	 */
	private final DiaConDismissListener myListener = new DiaConDismissListener(null);
	private class DiaConDismissListener implements OnDismissListener{
		private OnDismissListener mListener;
		public DiaConDismissListener(OnDismissListener listener){
			this.mListener = listener;
		}
		@Override
		public void onDismiss(DialogInterface dialog) {
			// CacheManager is told about the dismissal before the caller's listener runs, on every
			// dismiss.
			CacheManager.getInstance().onDialogDismissed(KwDialog.this);
			if(mListener!=null) mListener.onDismiss(dialog);
			// Only a dismiss that follows a counted show lowers the static count. Once it
			// reaches zero, the Weex dialog flag is opened again.
			if (mCounted) {
				mCounted = false;
				curShowNum --;
				if(curShowNum==0){
					sCanShowWxDialog = true;
				}
			}
		}
	}
	
	/**
	 * -1 means no custom margin, so getMarginHorizontal falls back to the dimension resource; only
	 * positive values take effect.
	 */
	private int marginHorizontal = -1;
	/**
	 * Context used by ensureSafe and forceToWhiteStyle. It holds the same object as mContext, but
	 * it is set before initDialog runs.
	 */
	private Context context;


	/**弹框样式：BottomDialog
	 * @param style 窗口背景资源
	 * @param ctx context
	 */
	public KwDialog(@DrawableRes int style, Context ctx) {
		// Dialog.setContentView(int) is not overridden, so this layout becomes the whole window
		// content before initDialog looks up its views.
		super(ctx, R.style.AlertDialogBottom);
    	context = ctx;
		// style is a drawable resource for the window background, not a theme.
		getWindow().setBackgroundDrawableResource(style);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.tingshuweb_dialog_bottom);
		mPushType = PUSH_TYPE_BOTTOM;
		initDialog(ctx);
	}

    /** 弹框样式：BottomDialog
     * @param ctx context
     */
	public KwDialog(Context ctx) {
		super(ctx, R.style.AlertDialogBottom);
    	context = ctx;
    	getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_white_bg);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.kw_dialog_bottom);
		mPushType = PUSH_TYPE_BOTTOM;
		initDialog(ctx);
	}

	public KwDialog(Context ctx, boolean isCurTheme) {
		super(ctx, R.style.AlertDialogBottom);
		context = ctx;
		boolean nightMode = NightModeUtils.isNightMode(ctx);
		if (nightMode || !isCurTheme) {
			// Night mode, or isCurTheme false, inflates through the application context with a
			// dark background. super.setContentView is needed because the overridden version fills
			// mContentHolder, which is still null here.
			super.setContentView(LayoutInflater.from(App.getInstance()).inflate(R.layout.kw_dialog_bottom, null));
			getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_dark_bg);
		} else {
			super.setContentView(LayoutInflater.from(ctx).inflate(R.layout.kw_dialog_bottom, null));
			getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_white_bg);
		}
		setCanceledOnTouchOutside(true);
		mPushType = PUSH_TYPE_BOTTOM;
		initDialog(ctx);
	}

	/** 样式：PUSH_TYPE_NORMAL
	 * @param ctx context
	 * @param style style
	 */
	public KwDialog(Context ctx, int style) {
		// initDialog does not read mPushType, so setting it afterwards has the same effect as
		// setting it before.
		super(ctx, R.style.AlertDialog);
    	context = ctx;
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.kw_dialog);
		initDialog(ctx);
		mPushType = PUSH_TYPE_NORMAL;
	}

	public KwDialog(Context ctx, View v) {
		super(ctx, R.style.AlertDialogWhite);
    	context = ctx;
		setCanceledOnTouchOutside(true);
		// The caller's view becomes the whole window. Lookups in initDialog find only the ids this
		// view contains, and every other cached field stays null.
		super.setContentView(v);
		initDialog(ctx);
		mPushType = PUSH_TYPE_NORMAL;
	}

	public KwDialog(Context context, String style) {
		super(context, R.style.AlertDialogBlue);
    	this.context = context;
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.kw_dialog_bottom);
		this.context = context;
		// The two dividers are recoloured black before initDialog; initDialog then finds the same
		// views again by id.
		mDlgView = findViewById(R.id.dlg_view);
		mDlgView.findViewById(R.id.kw_dialog_below_title_divider)
				.setBackgroundColor(context.getResources().getColor(R.color.kw_black));
		mDlgView.findViewById(R.id.kw_dialog_above_btns_divider)
				.setBackgroundColor(context.getResources().getColor(R.color.kw_black));
		mPushType = PUSH_TYPE_BOTTOM;
		initDialog(context);
	}

	/** 样式：PUSH_TYPE_NORMAL
	 * @param ctx context
	 * @param style style
	 * @param test test
	 * */
	public KwDialog(Context ctx, int style, int test) {
		// Same setup as the (Context, int) constructor, but with the blue window theme.
		super(ctx, R.style.AlertDialogBlue);
		context = ctx;
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.kw_dialog);
		initDialog(ctx);
		mPushType = PUSH_TYPE_NORMAL;
	}

	/**
	 * Caches every known child view by id. A view the current layout lacks leaves its field null.
	 * The close button, content holder, lower-title views and several dividers are null-checked
	 * where they are used.
	 */
	private void initDialog(Context ctx) {
		mContext = ctx;
		mDlgView = findViewById(R.id.dlg_view);
		mTitlePanel = findViewById(R.id.titlebar_panel);
		mContentHolder = (KwAutoHScrollView) findViewById(R.id.content_holder1);
		mLinearLayout = (LinearLayout) findViewById(R.id.content_holder2);
		mButtonPanel = (LinearLayout) findViewById(R.id.btn_panel);
		mTitleView = (TextView) findViewById(R.id.title);
		mMsgView = (TextView) findViewById(R.id.message);
		mSubTitleView = (TextView) findViewById(R.id.sub_title);
		mContentStubHolder = (LinearLayout) findViewById(R.id.content_stub_holder);
		mOkButton = (Button) findViewById(R.id.ok_btn);
		mMidButton = (Button) findViewById(R.id.mid_btn);
		mMidPicView = (RelativeLayout) findViewById(R.id.mid_pic_rl);
		mMidFirLineView = (TextView) findViewById(R.id.tv_mid_first);
		mMidFirPicView = (ImageView) findViewById(R.id.iv_mid_first_pic);
		mMidSecLineView = (TextView) findViewById(R.id.tv_mid_second);
		mCancelButton = (TextView) findViewById(R.id.cancel_btn);
		mLogo = (ImageView) findViewById(R.id.logo);
		mCloseButton = (ImageView) findViewById(R.id.close_btn);
		if (mCloseButton != null) {
			// The close button cancels the dialog by default; setCloseBtn can replace this.
			mCloseButton.setOnClickListener(new CloseListener());
		}
		mAboveBtnsDivider = findViewById(R.id.kw_dialog_above_btns_divider);
		mHorizontalDividerLeft = findViewById(R.id.dialog_btn_horizontal_divider_left);
		mHorizontalDividerRight = findViewById(R.id.dialog_btn_horizontal_divider_right);
		mVerticalDividerUpper = findViewById(R.id.dialog_btn_vertical_divider_upper);
		mVerticalDividerLower = findViewById(R.id.dialog_btn_vertical_divider_lower);
		mBelowTitleDivider = findViewById(R.id.kw_dialog_below_title_divider);
		mLowerTitlebar = findViewById(R.id.dialog_lower_titlebar_panel);
		mLowerTitlePrimary = (TextView) findViewById(R.id.dialog_lower_title_primary);
		mLowerTitileSecondary = (TextView) findViewById(R.id.dialog_lower_title_secondary);
		// super is needed because the overridden setOnDismissListener only replaces the inner
		// listener of myListener.
		super.setOnDismissListener(myListener);
	}

	/**
	 * Keeps the title centred by balancing both sides. If only the close button shows, the logo
	 * becomes INVISIBLE so it still takes space, and if only the logo shows, the close button
	 * does. mLogo must exist whenever mCloseButton does.
	 */
	private void centerTitle() {
	    if(mCloseButton == null)
	        return;
	    int iCloseVisibility = mCloseButton.getVisibility();
		if(View.VISIBLE==iCloseVisibility && View.GONE==mLogo.getVisibility()) {
		    mLogo.setVisibility(View.INVISIBLE);
		}
		if(View.GONE==iCloseVisibility && View.VISIBLE==mLogo.getVisibility()) {
		    mCloseButton.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 设置内容区（内置ScrollView）
	 *
	 * @param v
	 */
	@Override
	public void setContentView(View v) {
		// Replaces whatever the scroll holder had, so it holds at most one content view.
		mContentHolder.removeAllViews();
		mContentHolder.addView(v);
	}

	public void addContentView(View v) {
		// Appends to the second content holder without clearing it, so repeated calls stack views.
		mLinearLayout.addView(v);
	}

	/**
	 * 可切圆角背景
	 *
	 * @param v
	 * @param topRadius
	 * @param bottomRadius
	 * @param bgColor
	 */
	public void setCircleBgContentView(View v, int topRadius,
									   int bottomRadius, int bgColor) {
        Window window = getWindow();
        // A transparent window background lets the CircularGroup corners show through.
        window.setBackgroundDrawableResource(R.color.transparent);
		CircularGroup frameLayout = new CircularGroup(getContext());
		frameLayout.setCorners(topRadius, topRadius, bottomRadius, bottomRadius);
		frameLayout.addView(v);
		v.setBackgroundColor(bgColor);
		// This replaces the whole window content, so the views cached by initDialog are no longer
		// on screen.
		super.setContentView(frameLayout);
	}

	/**
	 * 可切圆角背景
	 *
	 * @param v
	 */
	public void setCircleBgContentView(View v) {
		// Both radii are 12dp, and the background colour is opaque white.
		int round6 = DensityUtil.dp(12);
		setCircleBgContentView(v, round6, round6, 0xFFFFFFFF);
	}

	/**
	 * 设置内容区（不内置和ScrollView）
	 *
	 * @param v
	 */
	public void setSuperContentView(View v) {
        Window window = getWindow();
        // Same as setCircleBgContentView but with no rounded wrapper; the window background is
        // cleared only when a window exists.
        if(window != null) {
	        getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
		super.setContentView(v);
	}

	/** 获取弹框主View对象 */
	public View getDlgView() {
		return mDlgView;
	}

	/** 获取弹框内容区View对象 */
	@Nullable
	public View getContentView(){
		// Returns the first child of the scroll holder. The result is null when the holder is
		// missing or holds no view.
		if(mContentHolder != null) {
			return mContentHolder.getChildAt(0);
		}else
			return null;
	}

	/** 设置内容区最大高度 */
	public void setContentHolderMaxHeight(int maxHeight) {
		if (mContentHolder != null) {
			mContentHolder.setScrollViewMaxHeight(maxHeight);
		}
	}

	/**
	 * 自定义下方标题栏
	 *
	 * @param lowerTitlebar
	 */
	public void setCustomLowerTitle(View lowerTitlebar) {
		// Nulling both text fields marks the custom title. After this the lower-title setters
		// throw, and getCustomLowerTitle returns the new view.
		if (mLowerTitlePrimary != null || mLowerTitileSecondary != null) {
			mLowerTitlePrimary = null;
			mLowerTitileSecondary = null;
		}
		// The index is taken before removal so the new bar goes back into the same position in
		// mDlgView.
		int index = ((ViewGroup) mDlgView).indexOfChild(mLowerTitlebar);
		((ViewGroup) mDlgView).removeView(mLowerTitlebar);
		mLowerTitlebar = lowerTitlebar;
		((ViewGroup) mDlgView).addView(mLowerTitlebar, index);
	}

	public View getCustomLowerTitle() {
		// Allowed only once setCustomLowerTitle has nulled the built-in text views; otherwise
		// IllegalStateException.
		if (mLowerTitileSecondary != null || mLowerTitlePrimary != null) {
			throw new IllegalStateException(
					"must call setCustomLowerTitle before call getCustomLowerTitle");
		}
		return mLowerTitlebar;
	}

	public void setLowerTitlePrimary(CharSequence text) {
		// Both built-in text views must still exist, which is true only before any
		// setCustomLowerTitle call.
		if (mLowerTitlePrimary == null || mLowerTitileSecondary == null) {
			throw new IllegalStateException(
					"can not call setLowerTitlePrimary method after call setCustomLowerTitle");
		}
		mLowerTitlebar.setVisibility(View.VISIBLE);
		mLowerTitlePrimary.setText(text);
	}

	public void setLowerTitleSecondary(CharSequence text) {
		if (mLowerTitlePrimary == null || mLowerTitileSecondary == null) {
			throw new IllegalStateException(
					"can not call setLowerTitleSecondary method after call setCustomLowerTitle");
		}
		mLowerTitileSecondary.setText(text);
		mLowerTitileSecondary.setVisibility(View.VISIBLE);
	}

	public void setLowerTitileSecondaryVisibility(int visibility) {
		// This setter has no state check, so it needs the built-in secondary text view to exist.
		mLowerTitileSecondary.setVisibility(visibility);
	}

	public void setLowerTitileSecondaryColor(int colorId) {
		if (mLowerTitlePrimary == null || mLowerTitileSecondary == null) {
			throw new IllegalStateException(
					"can not call setLowerTitileSecondaryColor method after call setCustomLowerTitle");
		}
		// -1 means "keep current colour". As an ARGB int, -1 is also opaque white, so white cannot
		// be set here. The view is made visible either way.
		if (colorId != -1)
			mLowerTitileSecondary.setTextColor(colorId);
		mLowerTitileSecondary.setVisibility(View.VISIBLE);
	}

	public void setLowerTitle(CharSequence primary, CharSequence secondary) {
		if (mLowerTitlePrimary == null || mLowerTitileSecondary == null) {
			throw new IllegalStateException(
					"can not call setLowerTitle method after call setCustomLowerTitle");
		}
		mLowerTitlebar.setVisibility(View.VISIBLE);
		mLowerTitlePrimary.setText(primary);
		mLowerTitileSecondary.setText(secondary);
		mLowerTitileSecondary.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题
	 *
	 * @param title
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Setting a title also shows the title panel, even if setNoTitleBar ran earlier.
		mTitleView.setText(title);
		setTitleBarVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题（直接设置strings.xml中的文本资源ID）
	 *
	 * @param title
	 */
	@Override
	public void setTitle(int title) {
		setTitle(mContext.getString(title));
	}

	/**
	 * 设置标题栏区域显示/隐藏
	 *
	 * @param visibility
	 */
	public void setTitleBarVisibility(int visibility) {
		if (mTitlePanel != null)
			mTitlePanel.setVisibility(visibility);
	}

	public View getTitleBarView() {
		return mTitlePanel;
	}

	public TextView getTitleView() {
		return mTitleView;
	}

	/**
	 * 隐藏标题栏
	 */
	public void setNoTitleBar() {
		setTitleBarVisibility(View.GONE);
	}

	/**
	 * 移除标题图标
	 */
	public void setNoTitleBarIcon() {
		// A resource id of 0 takes the branch that removes every compound drawable from the title.
		setTitleBarIcon(0, 0, 0);
	}

	public void setTitleBarIcon(int drawableResId) {
		setTitleBarIcon(drawableResId, 0, 0);
	}

	/**
	 * 设置左上角icon
	 *
	 * @param drawableResId    Icon id
	 * @param initPaddingLeft  Title内容左边距
	 * @param dividingPadding  Title内容与Icon间距
	 */
	public void setTitleBarIcon(int drawableResId, int initPaddingLeft, int dividingPadding) {
		if (drawableResId == 0) {
			mTitleView.setCompoundDrawables(null, null, null, null);
		} else {
			Resources res = mContext.getResources();
			Drawable drawable = res.getDrawable(drawableResId);
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight()/*Make sure image is visible*/);
			mTitleView.setCompoundDrawables(drawable, null, null, null);
			// Both padding arguments are dimension resource ids, not pixels. 0 or a negative value
			// leaves the current padding unchanged.
			if (initPaddingLeft > 0) {
				int padding = mContext.getResources().
						getDimensionPixelSize(initPaddingLeft);
				mTitleView.setPadding(padding, 0, 0, 0);
			}
			if (dividingPadding > 0) {
				int padding = mContext.getResources().
						getDimensionPixelSize(dividingPadding);
				mTitleView.setCompoundDrawablePadding(padding);
			}
		}
	}

    /**
     * 副标题
     * 可隐藏
     *
     * @param subTitle
     */
    public void setSubTitle(CharSequence subTitle) {
        // An empty or null subtitle does nothing, so the subtitle keeps its previous visibility
        // and text.
        if(!TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setVisibility(View.VISIBLE);
            mSubTitleView.setText(subTitle);
        }
    }

	/**
	 * 副标题（直接设置strings.xml中的文本资源ID）
	 *
	 * @param subTitle
	 */
	public void setSubTitle(int subTitle) {
		setSubTitle(mContext.getString(subTitle));
	}

	public void setSubTitleColor(int color) {
		// -1 keeps the current colour, so opaque white, whose int value is also -1, cannot be
		// applied.
		if (color != -1)
			mSubTitleView.setTextColor(color);
	}

	public Button getMidButton(){
        return mMidButton;
    }

    /** 获取取消按钮对象 */
	public TextView getCancelmButton(){
		return mCancelButton;
	}

	/** 获取ok按钮对象 */
	public Button getOkButton(){
		return mOkButton;
	}

	/** 获取关闭按钮对象 */
	public ImageView getSettingBtn() {
		return mCloseButton;
	}

	/**
	 * Each call builds a new listener that cancels this dialog and reports the click.
	 */
	public CloseListener getCloseListener() {
		return new CloseListener();
	}

	public ListView getListView() {
		// Looked up on each call rather than cached; it is null if the layout has no list.
		return ((ListView) findViewById(R.id.list));
	}

	/**
	 * 设置弹框消息提示
	 *
	 * @param msg
	 */
	public void setMessage(CharSequence msg) {
		mMsgView.setText(msg);
		mMsgView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置弹框消息提示（直接设置strings.xml中的文本资源ID）
	 *
	 * @param msgResId
	 */
	public void setMessage(int msgResId) {
		setMessage(mContext.getString(msgResId));
	}

	/**
	 * 获取消息栏view（同时设为可见）
	 *
	 * @return
	 */
	public TextView getMessageView() {
		// The getter also makes the message visible, so calling it only to read the view still
		// shows an empty message line.
		mMsgView.setVisibility(View.VISIBLE);
		return mMsgView;
	}

	public void setMsgViewVisible(boolean visible) {
		mMsgView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 将dialog设置成只显示消息的模式，隐藏titleBar区域，设置消息字体大小为14sp
	 *
	 * @param msg
	 */
	public void setOnlyMessage(CharSequence msg) {
		// Hides the title panel, then sets the message to 14sp in the 33 black colour.
		setNoTitleBar();
		mMsgView.setText(msg);
		mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mMsgView.setTextColor(mContext.getResources().getColor(R.color.kw_common_cl_black_33));
		mMsgView.setVisibility(View.VISIBLE);
	}

	/**
	 * 将dialog设置成只显示消息的模式，隐藏titleBar区域，设置消息字体大小为14sp
	 *
	 * @param resId
	 */
	public void setOnlyMessage(int resId) {
		setOnlyMessage(mContext.getString(resId));
	}

	/**
	 * 设置标题栏logo
	 *
	 * @param resId
	 */
	public void setLogoIcon(int resId) {
		// setLogoIcon only makes the logo visible; centerTitle balances it against the close
		// button at show time.
		mLogo.setVisibility(View.VISIBLE);
		mLogo.setImageResource(resId);
	}

	/**
	 * 设置弹框只剩标题栏
	 */
	public void setNoContentView() {
		// Hides the scroll content and gives the title panel a 13dp bottom margin so the dialog
		// does not end flush under the title.
		mContentHolder.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitlePanel
				.getLayoutParams();
		lp.bottomMargin = DensityUtil.dp(13);
		mTitlePanel.setLayoutParams(lp);
	}

	/**
	 * 收紧列表边距并隐藏底部留白
	 */
	public void hideTitleAndButton() {
		// Drops the root's minimum height, puts 8dp margins on every side of the list and hides
		// the bottom spacer view. The list's layout params must be MarginLayoutParams.
		mDlgView.setMinimumHeight(0);
		ListView list = (ListView)findViewById(R.id.list);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) list.getLayoutParams();
		int marginPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				mContext.getResources().getDisplayMetrics());
		params.setMargins(marginPadding, marginPadding, marginPadding, marginPadding);
		findViewById(R.id.bottom_margin_view).setVisibility(View.GONE);
		list.requestLayout();
	}

	/**
	 * 设置弹框只剩标题栏
	 */
	public void setOnlyTitle(int resId) {
		setTitle(resId);
		setNoContentView();
	}

	/**
	 * 设置弹框只剩标题栏
	 */
	public void setOnlyTitle(String title) {
		setTitle(title);
		setNoContentView();
	}

	/**
	 * 设置标题位置
	 * @param gravity {@link TextView#setGravity(int)}
	 */
	public void setTitleGravity(int gravity) {
		// Besides setting the gravity, this always gives the title a 10dp left padding and zero on
		// the other sides.
		mTitleView.setPadding(DensityUtil.dp(10), 0, 0, 0);
		mTitleView.setGravity(gravity);
	}

    public void setTitleDividerVisible(){
        mBelowTitleDivider.setVisibility(View.VISIBLE);
    }

	/**
	 * 设置关闭按钮
	 *
	 * @param listener
	 */
	public void setCloseBtn(View.OnClickListener listener) {
		setCloseBtn(0, listener);
	}

	/**
	 * 设置关闭按钮
	 *
	 * @param drawResId     设置icon
	 * @param listener
	 */
	public void setCloseBtn(int drawResId, View.OnClickListener listener) {
		// 0 keeps the image from the layout. A null listener makes the button cancel, and a
		// non-null one runs the listener and then dismisses.
		if(drawResId > 0)
			mCloseButton.setImageResource(drawResId);
		mCloseButton.setVisibility(View.VISIBLE);
		if (listener != null) {
			mCloseButton.setOnClickListener(new ExternalListener(listener));
		} else {
			mCloseButton.setOnClickListener(new CloseListener());
		}
	}

	/**
	 * 显示按钮区
	 */
	private void showButtonPanel() {
		mButtonPanel.setVisibility(View.VISIBLE);
	}

	public void setCloseBtnVisible(boolean visible) {
		mCloseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCancelBtnVisible(boolean visible) {
		mCancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOkBtnVisible(boolean visible) {
		mOkButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCloseBtnDividerVisible(final boolean visible) {
		findViewById(R.id.close_btn_divider).setVisibility(
				visible ? View.VISIBLE : View.GONE);
	}

	public void setBtnEnable(int buttonIndex, boolean enable) {
		// LEFT maps to the OK button, MID to mid_btn and RIGHT to cancel_btn; any other index
		// changes nothing.
		Button b = null;
		if (buttonIndex == DEFAULT_BTN_LEFT)
			b = mOkButton;
		else if (buttonIndex == DEFAULT_BTN_MID)
			b = (Button) findViewById(R.id.mid_btn);
		else if (buttonIndex == DEFAULT_BTN_RIGHT)
			b = (Button) findViewById(R.id.cancel_btn);
		if (b != null)
			b.setEnabled(enable);
	}

	public void setDefaultButton(int buttonIndex) {
        // Same index mapping as setBtnEnable. Any other value clears the field but does not
        // unselect a button chosen earlier.
        if (buttonIndex == DEFAULT_BTN_LEFT) {
            mDefaultButton = mOkButton;
        } else if (buttonIndex == DEFAULT_BTN_MID) {
            mDefaultButton = (Button) findViewById(R.id.mid_btn);
        } else if (buttonIndex == DEFAULT_BTN_RIGHT) {
            mDefaultButton = (Button) findViewById(R.id.cancel_btn);
        }else{
            mDefaultButton = null;
        }

        if (mDefaultButton != null) {
            mDefaultButton.setSelected(true);
        }
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try{
			// Any touch first drops the default-button highlight, so it lasts only until the user
			// interacts.
			if (mDefaultButton != null) {
				mDefaultButton.setSelected(false);
				mDefaultButton = null;
			}
			// A null event is consumed without dispatch, and any exception during dispatch is
			// printed and the event reported as handled.
			if(ev != null)
				return super.dispatchTouchEvent(ev);
			else return true;
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;

	}

	/**
	 * Default click handler: cancel() notifies any cancel listener and then dismisses, after which
	 * the click is reported to EventCollector.
	 */
	private class CloseListener implements View.OnClickListener {
		public void onClick(View v) {
			cancel();
			EventCollector.getInstance().onViewClicked(v);
		}
	}

	/**
	 * 弹框确认按钮设置
	 *
	 * @param okText
	 * @param listener
	 */
	public void setOkBtn(CharSequence okText, View.OnClickListener listener) {
		// An empty text keeps the label from the layout; the listener is still attached and the
		// button panel shown.
		if (!TextUtils.isEmpty(okText)) {
			mOkButton.setText(okText);
		}
		setBtnClickListener(mOkButton, listener);
	}

	/**
	 * Shows the panel and the button. A null listener makes a click cancel the dialog; otherwise
	 * ExternalListener runs the listener and then dismisses.
	 */
	private void setBtnClickListener(View buttonView, View.OnClickListener listener){
        showButtonPanel();
        buttonView.setVisibility(View.VISIBLE);
        if (listener != null) {
            buttonView.setOnClickListener(new ExternalListener(listener));
        } else {
            buttonView.setOnClickListener(new CloseListener());
        }
    }

	/**
	 * 弹框确认按钮设置（直接设置strings.xml中的文本资源ID）
	 */
	public void setOkBtn(int okTextId, View.OnClickListener listener) {
		// Only a positive resource id replaces the label.
		if (okTextId > 0) {
			mOkButton.setText(okTextId);
		}
		setBtnClickListener(mOkButton, listener);
	}

	/**
	 * 弹框确认按钮设置，点击后不自动关闭弹框
	 */
	public void setOkBtnNotDismiss(int okTextId, View.OnClickListener listener) {
		// The raw listener is attached with no dismiss and no click reporting, so the caller must
		// close the dialog itself.
		showButtonPanel();
		mOkButton.setVisibility(View.VISIBLE);
		if (okTextId > 0) {
			mOkButton.setText(okTextId);
		}
		mOkButton.setOnClickListener(listener);
	}

	/**
	 * 弹框确认按钮设置，传入监听时点击后不自动关闭弹框
	 */
	public void setOkBtnOnly(int okTextId, View.OnClickListener listener) {
		// A non-null listener is attached raw and does not dismiss; a null one falls back to
		// CloseListener.
		if (okTextId > 0) {
			mOkButton.setText(okTextId);
		}
		showButtonPanel();
		mOkButton.setVisibility(View.VISIBLE);
		if (listener != null) {
			mOkButton.setOnClickListener(listener);
		} else {
			mOkButton.setOnClickListener(new CloseListener());
		}
	}

	/**
	 * 弹框取消按钮设置
	 *
	 * @param cancelText
	 * @param listener
	 */
	public void setCancelBtn(CharSequence cancelText,
							 View.OnClickListener listener) {
		// Same rules as setOkBtn, applied to the cancel button.
		if (!TextUtils.isEmpty(cancelText)) {
			mCancelButton.setText(cancelText);
		}
		setBtnClickListener(mCancelButton, listener);
	}

	/**
	 * 弹框取消按钮设置（直接设置strings.xml中的文本资源ID）
	 */
	public void setCancelBtn(int cancelTextId, View.OnClickListener listener) {
		if (cancelTextId > 0) {
			mCancelButton.setText(cancelTextId);
		}
		setBtnClickListener(mCancelButton, listener);
	}

	/***
	 * 设置底部，只有取消按钮
	 * @param cancelText cancelText
	 * @param listener listener
	 */
	public void setBottumOnlyCancelBtn(CharSequence cancelText,
									   View.OnClickListener listener) {
		// Both horizontal button dividers are hidden before the cancel button is set, so the lone
		// cancel button has no separators.
		if (mHorizontalDividerRight != null) {
			mHorizontalDividerRight.setVisibility(View.GONE);
		}
		if (mHorizontalDividerLeft != null) {
			mHorizontalDividerLeft.setVisibility(View.GONE);
		}
		setCancelBtn(cancelText, listener);
	}

	/**
	 * 中间按钮设置
	 *
	 * @param midText
	 * @param listener
	 */
	public void setMidBtn(CharSequence midText, View.OnClickListener listener) {
		if (!TextUtils.isEmpty(midText)) {
			mMidButton.setText(midText);
		}
		// The flag is read by setupDividers at show time, so the middle divider appears however
		// the middle button was set.
		mIsContainMidBtn = true;
		setBtnClickListener(mMidButton, listener);
	}

	public void setMidBtnWithPic(int picResId, CharSequence midFirText,
								 CharSequence midSecText, View.OnClickListener listener) {
		// A positive id sets the picture, while 0 or less hides the picture view; the texts change
		// only when non-empty.
		if (picResId > 0) {
			mMidFirPicView.setImageResource(picResId);
		} else {
			mMidFirPicView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(midFirText)) {
			mMidFirLineView.setText(midFirText);
		}
		if (!TextUtils.isEmpty(midSecText)) {
			mMidSecLineView.setText(midSecText);
		}
		mIsContainMidBtn = true;
		// The click listener goes on the whole picture layout, not on mMidButton.
		setBtnClickListener(mMidPicView, listener);
	}

	/**
	 * 中间按钮设置（直接设置strings.xml中的文本资源ID）
	 */
	public void setMidBtn(int midTextId, View.OnClickListener listener) {
		if (midTextId > 0) {
			mMidButton.setText(midTextId);
		}
		mIsContainMidBtn = true;
		setBtnClickListener(mMidButton, listener);
	}

	/**
	 * 按钮上下排列
	 *
	 */
	public void setButtonVertical() {
		// Switches the panel to a column and swaps the horizontal divider for the vertical one. It
		// then gives OK the bottom-style background and the others the upper-style one.
		mButtonPanel.setOrientation(LinearLayout.VERTICAL);
		mBtnOrientation = ORIENTATION_VERTICAL;
		mHorizontalDividerLeft.setVisibility(View.GONE);
		mVerticalDividerUpper.setVisibility(View.VISIBLE);
		mOkButton.setBackgroundResource(R.drawable.kw_dialog_vertical_bottom_btn_white_selector);
		mMidButton.setBackgroundResource(R.drawable.kw_dialog_vertical_upper_btn_white_selector);
		mCancelButton.setBackgroundResource(R.drawable.kw_dialog_vertical_upper_btn_white_selector);
		// Clears the left and right margins of every panel child so the stacked buttons span the
		// full width.
		int childCount = mButtonPanel.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = mButtonPanel.getChildAt(i);
			LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) child
					.getLayoutParams();
			localLayoutParams.leftMargin = 0;
			localLayoutParams.rightMargin = 0;
			child.setLayoutParams(localLayoutParams);
		}
	}

	/**
	 * 设置自动滚动ListView
	 * @see KwDialog#setListAdapter(ListAdapter, boolean)
	 * @see KwDialog#setListAdapter(ListAdapter)
	 */
	public ListView setListAdapter(ListAdapter adapter, int checkedPosition) {
		// Goes through setListAdapter(adapter), so the scroll content holder is hidden first.
		ListView list = setListAdapter(adapter);

		// Installs a binder only if the SimpleAdapter has none. It sets String data as TextView
		// text and returns false for anything else, so the adapter's default binding handles it.
		if (adapter instanceof SimpleAdapter
				&& ((SimpleAdapter) adapter).getViewBinder() == null) {
			((SimpleAdapter) adapter)
					.setViewBinder(new SimpleAdapter.ViewBinder() {
						public boolean setViewValue(View view, Object data,
													String textRepresentation) {
							if ((view instanceof TextView)
									&& (data instanceof String)) {
								((TextView) view).setText((String) data);
								return true;
							}
							return false;
						}
					});
		}

		// Single choice mode; a negative checkedPosition leaves no item checked.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (checkedPosition >= 0)
			list.setItemChecked(checkedPosition, true);

		return list;
	}

	/**
	 * 设置ListView条目的点击事件
	 */
	public void setListViewOnItemClick(
			AdapterView.OnItemClickListener itemListener) {
		// The cast needs R.id.list to be a KwAutoHListView, and a missing list is skipped.
		KwAutoHListView autoHListView = (KwAutoHListView) findViewById(R.id.list);
		if (autoHListView != null) {
			autoHListView.setOnItemClickListener(itemListener);
		}

	}

	/**
	 * 设置自动滚动ListView
	 * @see KwDialog#setListAdapter(ListAdapter, boolean)
	 * @see KwDialog#setListAdapter(ListAdapter, int)
	 */
	public ListView setListAdapter(ListAdapter adapter) {
		return setListAdapter(adapter, true);
	}

	/**
	 * 设置自动滚动ListView
	 *
	 * @param adapter         adapter
	 * @param deleteTextView  需要删除contentView部分
	 */
	public ListView setListAdapter(ListAdapter adapter, boolean deleteTextView) {
		// true hides the scroll content so only the list shows; false keeps both.
		if (deleteTextView) {
			mContentHolder.setVisibility(View.GONE);
		}
		KwAutoHListView listView = (KwAutoHListView) findViewById(R.id.list);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setListViewHeight(720);
		return listView;
	}

	/**
	 * ButtonListAdapter fills the list. The cancel and OK buttons are given fixed Chinese labels
	 * and null listeners, so both simply cancel the dialog.
	 */
	public void setupTwoBottomVerticalButtons(List<ButtonItem> buttons){
		getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_white_alpha_90);
		ListAdapter adapter = new ButtonListAdapter(buttons);
		setListAdapter(adapter);
		ListView listView = getListView();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)listView.getLayoutParams();
		lp.bottomMargin = DensityUtil.dp(15);
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		listView.setLayoutParams(lp);

		setCancelBtnVisible(true);
		mCancelButton.setBackgroundResource(R.drawable.kw_dialog_bottom_btn_white_selector);
		mCancelButton.setTextColor(Color.BLACK);
		setCancelBtn("取消", null);

		setOkBtnVisible(true);
		mOkButton.setBackgroundResource(R.drawable.kw_dialog_bottom_btn_white_selector);
		mOkButton.setTextColor(Color.BLACK);
		setOkBtn("确定", null);
	}

	/**
	 * 底部竖排弹框按钮设置（按钮文本与监听按下标一一对应）
	 *
	 * @param buttons
	 * @param listeners
	 */
	@Deprecated
	public void setupBottomVerticalButtons(String[] buttons,
										   View.OnClickListener[] listeners) {
		// Texts and listeners are paired by index, so listeners must be at least as long as
		// buttons.
		List<ButtonItem> items = new ArrayList<ButtonItem>();
		for (int i = 0; i < buttons.length; ++i) {
			ButtonItem bi = new ButtonItem();
			bi.text = buttons[i];
			bi.listener = listeners[i];
			items.add(bi);
		}
		setupBottomVerticalButtons(items);
	}

	/**
	 * 底部竖排弹框按钮设置（支持样式：顶部内容栏、按钮1、按钮2、按钮3、按钮...）
	 *
	 * @param buttons
	 */
	public void setupBottomVerticalButtons(List<ButtonItem> buttons) {
		setupBottomVerticalButtons(buttons, null);
	}

	/**
	 * 底部竖排弹框按钮设置（支持样式：顶部内容栏、按钮1、按钮2、按钮3、按钮...）
	 *
	 * @param buttons    按钮数组
	 * @param headerView 头部内容栏
	 */
	public void setupBottomVerticalButtons(List<ButtonItem> buttons, View headerView) {
		getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_white_alpha_90);

		// The header is added before setListAdapter sets the adapter, which older ListView
		// versions require.
		ListView listHeader = getListView();
		if (listHeader != null && headerView != null)
			listHeader.addHeaderView(headerView);

		ListAdapter adapter = new ButtonListAdapter(buttons, getContext());
		setListAdapter(adapter);
		// The list is looked up again after the adapter is set; its bottom margin becomes 7dp and
		// its side margins zero.
		ListView listHeader2 = getListView();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listHeader2
				.getLayoutParams();
		lp.bottomMargin = DensityUtil.dp(7);
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		listHeader2.setLayoutParams(lp);

		setCancelBtnVisible(true);
		mCancelButton.setBackgroundResource(R.drawable.kw_dialog_bottom_btn_white_selector);
		mCancelButton.setTextColor(Color.BLACK);
		// The cancel button gets a white selector, black text and the fixed label; a null listener
		// makes it cancel.
		setCancelBtn("取消", null);
	}

	public void setMarginHorzontal(int padding) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// Keeps only 0 to one third of the screen width: on a 1080px-wide screen 0..360 is kept
		// and 400 is ignored. 0 is stored but still falls back to the dimension resource.
		if (padding >= 0 && padding <= (width / 3))
			marginHorizontal = padding;
	}

	public void setHorzontalMargin(int padding) {
		// Stores the value with no range check.
		marginHorizontal = padding;
	}

	private int getMarginHorizontal() {
		// Only a positive custom value wins; otherwise kw_dialog_padding_left_right is used for
		// each side.
		if (marginHorizontal > 0)
			return marginHorizontal;
		return mContext.getResources().getDimensionPixelOffset(
				R.dimen.kw_dialog_padding_left_right);
	}

	/**
	 * 设置内容填充部分padding距离
	 *
	 * @param padding
	 */
	public void setContentPadding(int padding) {
		// Pads whichever content holder is in use, judged by whether the scroll holder is visible.
		if (mContentHolder.getVisibility() == View.VISIBLE)
			mContentHolder.setPadding(padding, mContentHolder.getPaddingTop(),
					padding, mContentHolder.getPaddingBottom());
		else
			mContentStubHolder.setPadding(padding,
					mContentStubHolder.getPaddingTop(), padding,
					mContentStubHolder.getPaddingBottom());
	}

	/**
	 * 设置内容填充部分padding距离
	 *
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setContentPadding(int left, int top, int right, int bottom) {
		if (mContentHolder.getVisibility() == View.VISIBLE)
			mContentHolder.setPadding(left, top, right, bottom);
		else
			mContentStubHolder.setPadding(left, top, right, bottom);
	}

	/**
	 * 预留内容区
	 *
	 * @param layoutId layoutId
	 * @return View 返回预留区View
	 */
	public View setContentStubLayout(int layoutId) {
		// Hides the scroll holder and shows the stub holder first, so setContentPadding then pads
		// the stub side.
		mContentHolder.setVisibility(View.GONE);
		mContentStubHolder.setVisibility(View.VISIBLE);
		ViewStub stub = (ViewStub) findViewById(R.id.content_stub);
		// ViewStub.inflate replaces the stub in the hierarchy. Later calls therefore find no stub
		// and return content_stub_holder2 without inflating layoutId.
		if (stub != null) {
			stub.setLayoutResource(layoutId);
			View view = stub.inflate();
			return view;
		} else
			return findViewById(R.id.content_stub_holder2);
	}

	/**
	 * 设置弹出形式，只支持 {@link KwDialog#PUSH_TYPE_NORMAL}、{@link KwDialog#PUSH_TYPE_BOTTOM}
	 */
	public void setPushType(int pushType) {
		// Only normal and bottom are accepted and anything else throws. The horizontal type is
		// reachable only by calling show(int) directly.
		if (pushType == PUSH_TYPE_BOTTOM || pushType == PUSH_TYPE_NORMAL) {
			mPushType = pushType;
		} else {
			throw new IllegalArgumentException("Illegal argument, should be cn.zenrevik.ui.common.KwDialog.PUSH_TYPE_NORMAL or cn.zenrevik.ui.common.KwDialog.PUSH_TYPE_BOTTOM");
		}
	}

	/**
	 * Resets the window to the white background and makes the title and cancel texts black-33,
	 * whatever the night mode.
	 */
	public void forceToWhiteStyle() {
		getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_white_bg);
		mTitleView.setTextColor(context.getResources().getColor(R.color.kw_common_cl_black_33));
		mCancelButton.setTextColor(context.getResources().getColor(R.color.kw_common_cl_black_33));
	}

	@Override
	public void show() {
		// The result of show(mPushType) is kept in realShow. The shared counter goes up only when
		// the window was really shown. While any counted dialog is up,
		// sCanShowWxDialog stays false.
		if(realShow = show(mPushType)){
			if (!mCounted) {
				mCounted = true;
				curShowNum ++;
			}
            sCanShowWxDialog = false;
        }
	}

	public boolean isRealShowNow(){
        // CacheManager decides first. If it allows, the dialog is shown, and onDialogShown is
        // called only when show() really displayed the window.
        boolean res = CacheManager.getInstance().requestShow(this);
        if(res){
            //调用Dialog.show构造window
            show();
            // A refused show turns res to false, so the caller never gets true for a dialog that
            // is not on screen.
            if(realShow)
                CacheManager.getInstance().onDialogShown(this);
            else
                res = false;
        }
        return res;
    }

	/**
	 * @return 是否成功弹框
	 */
	public boolean show(int showType) {
		try {
			// ensureSafe fails for a non-Activity context or a finishing Activity; the method then
			// returns false with nothing changed.
			if(!ensureSafe())
				return false;
			// Dividers and title balance are settled here, after every setter has run, because
			// they depend on which buttons and icons ended up visible.
			setupDividers();
			centerTitle();
			Window w = getWindow();
			WindowManager.LayoutParams params = w.getAttributes();
			// The height always wraps content; each push type below sets only the width, plus
			// gravity for bottom.
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int windowWidth = dm.widthPixels;
			int windowHeight = dm.heightPixels;
			if (showType == PUSH_TYPE_NORMAL) {
				// Example: a 1080px-wide screen with a 60px margin gives 1080 - 2*60 = 960px.
				params.width = windowWidth - getMarginHorizontal() * 2;
			} else if (showType == PUSH_TYPE_BOTTOM){
				// Bottom dialogs fill the width, sit at the bottom and zero the root view's
				// margins. The root's layout params must be FrameLayout params.
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.gravity = Gravity.BOTTOM;
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDlgView
						.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				mDlgView.requestLayout();
			} else if (showType == PUSH_TYPE_HORIZONTAL) {
				// 样式：PUSH_TYPE_HORIZONTAL
				int width = Math.min(windowHeight, windowWidth);
				params.width = width;
			}

			// The animation follows mPushType, not showType, so a direct show(int) call can mix
			// one type's size with the other's animation.
			if(mPushType == PUSH_TYPE_BOTTOM) {
				w.setWindowAnimations(R.style.PopupAnimation);
			}
			// Pushes the edited attributes to the window before super.show().
			onWindowAttributesChanged(params);
			super.show();
			return true;
		}catch (Exception ee){
			ee.printStackTrace();
			return false;
		}
	}

	// 只有未结束的Activity上下文才允许弹框
	private boolean ensureSafe(){
		// A null context or any non-Activity context, such as the application context, is
		// rejected.
		if(context!=null && context instanceof  Activity){
			return !((Activity) context).isFinishing();
		}
		return false;
	}

	private void setupDividers() {
		// mIsContainMidBtn picks the divider for the current orientation. Nothing here hides a
		// divider shown earlier, so repeated shows only add.
		if (ORIENTATION_VERTICAL == mBtnOrientation && mIsContainMidBtn) {
			mVerticalDividerLower.setVisibility(View.VISIBLE);
		} else if (mBtnOrientation == ORIENTATION_HORIZONTAL && mIsContainMidBtn) {
			mHorizontalDividerRight.setVisibility(View.VISIBLE);
		}
		// The lone-OK check reads actual visibility, not the flag. Only a normal-type dialog with
		// the middle and cancel buttons gone gets the single-button background.
		boolean isContainMidBtn = mMidButton != null && mMidButton.getVisibility() != View.GONE;
		boolean isCancelBtnGone = mCancelButton == null
				|| mCancelButton.getVisibility() == View.GONE;
		if (!isContainMidBtn && isCancelBtnGone
				&& mPushType == PUSH_TYPE_NORMAL && mOkButton != null) {
			mOkButton.setBackgroundResource(R.drawable.kw_dialog_vertical_bottom_btn_white_selector);
		}

	}

	/**
	 * Wraps a caller's click listener so the dialog closes after it runs.
	 */
	private class ExternalListener implements View.OnClickListener {
		private View.OnClickListener mListener;

		public ExternalListener(View.OnClickListener listener) {
			mListener = listener;
		}

		public void onClick(View v) {
			mListener.onClick(v);
			// The caller's listener runs first, then dismiss(), then the click is reported.
			dismiss();
			EventCollector.getInstance().onViewClicked(v);
		}
	};

	@Override
	public void dismiss() {
		// Any non-null context may dismiss, including a finishing Activity. A null mContext is
		// skipped and only logged. Exceptions from Dialog.dismiss
		// are printed, not rethrown.
		if (mContext != null) {
			try {
				super.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			Logger.debug("Dialog", "is your activity running ?");
	}

	public CheckBox setCheckBox(boolean isChecked, CharSequence text) {
		// Assumes the layout has R.id.checkbox; it is made visible and returned for the caller to
		// add listeners.
		CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(isChecked);
		checkBox.setText(text);
		return checkBox;
	}

	public CheckBox setCheckBox(boolean isChecked, int textId) {
		CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(isChecked);
		checkBox.setText(textId);
		return checkBox;
	}

	public void resetBackground() {
		// Picks the dark or white window background from the current night mode of the dialog's
		// context.
		if(NightModeUtils.isNightMode(getContext())) {
			getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_dark_bg);
		}
		else{
			getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_white_bg);
		}
	}

	/**
	 * Returns the static count, so the value is the same from every instance.
	 */
	public int getCurShowNum(){
		return curShowNum;
	}
	@Override
	public void handleMessage(Message msg) {
		// Only called for ticks posted while mTimerListener was non-null; arg1 is seconds left and
		// arg2 the starting total.
		if (msg.what == MSG_DISMISS_TIMER_UPDATED) {
			mTimerListener.onTimeUpdated(msg.arg1, msg.arg2);
		}
	}

	public void showWithTimerListener(final int time, final boolean dismiss,
									  TimerListener listener) {
		// Does nothing if the dialog is already showing or time is not positive, so no timer
		// starts in either case.
		if(isShowing())
			return;
		if (time <= 0)
			return;
		mLeftSeconds = time;
		mTimerListener = listener;
		// A leftover timer from an earlier call is cancelled before a new one is made.
		if (mTimer != null)
			mTimer.cancel();
		mTimer = new Timer();
		// The first tick comes after one second, then one per second. Example with time 3: the
		// ticks carry (2,3), (1,3) and (0,3), and at 0 the dialog is dismissed if asked and the
		// timer stops.
		mTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// This runs on the Timer thread, so the listener is reached only through mHandler.
				--mLeftSeconds;
				if (mTimerListener != null)
					mHandler.obtainMessage(MSG_DISMISS_TIMER_UPDATED,
							mLeftSeconds, time).sendToTarget();
				if (mLeftSeconds == 0) {
					if (dismiss)
						dismiss();
					mTimer.cancel();
				}
			}
		}, 1000, 1000);
		// show() runs after the timer is scheduled, and the countdown keeps running even if show()
		// refuses to display.
		show();
	}

	/**
	 * 超时自动消失倒计时回调接口
	 * @see TimerListener
	 */
	public interface TimerListener {
		/**
		 * 倒计时回调方法
		 * @param timeLeft 倒计时剩余时间
		 * @param allTime  倒计时总时长
		 */
		void onTimeUpdated(final int timeLeft, final int allTime);
	}

	public void showWithAutoDismiss(final int time,
									TimerListener listener) {
		// Same countdown, with the dialog always dismissed when it reaches zero.
		showWithTimerListener(time, true, listener);
	}

	/** 弹框消失监听，传入null时保持原监听 */
	@Override
	public void setOnDismissListener(@Nullable OnDismissListener listener){
		// null is ignored, so the previous inner listener stays.
		if(listener!=null)
			myListener.mListener = listener;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * 设置弹框优先级
	 *
	 * @param priority {@link KwDialog#LOW_PRIORITY},{@link KwDialog#HIGH_PRIORITY}
	 */
	public void setPriority(int priority) {
		// The stored priority is only returned by getPriority; nothing in this class reads it.
		this.priority = priority;
	}

	// 低级弹框
	public static final int LOW_PRIORITY = 1;
	// 高级弹框
	public static final int HIGH_PRIORITY = 2;
}
