/*
 * Builds a centered vertical loading indicator in code: a 45dp image showing the animation
 * drawable from R.drawable.loading, with a text label 15dp below it. showLoadingView starts the
 * animation and makes the view visible, while hideLoadingView stops it and sets GONE. resetSkin
 * reloads the drawable and the text color from the application resources so that changed resource
 * values take effect.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

public class KwLoadingView extends LinearLayout {
    /**
     * Replaced by resetSkin. If that happens while the old drawable is running, the new one stays
     * still until showLoadingView is called again.
     */
    private AnimationDrawable mDrawable;
    private ImageView mImageView;
    private Context mContext;
    private TextView mTextView;

    /**
     * This is the only constructor, so the view must be created with an AttributeSet, as XML
     * inflation provides.
     */
    public KwLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        mContext = context;
        initView(context);

    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // Resources come from the application instance rather than the view's context.
        mDrawable = (AnimationDrawable) App.getInstance().getResources().getDrawable(R.drawable.loading);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp(45), DensityUtil.dp(45));

        mImageView = new ImageView(context);
        mImageView.setLayoutParams(layoutParams);
        mImageView.setImageDrawable(mDrawable);
        addView(mImageView);

        //文字
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTextView = new TextView(mContext);
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams3.topMargin = DensityUtil.dp(15);
        // setTextSize without a unit uses scaled pixels, so the label follows the user's font
        // scale.
        mTextView.setTextSize(13);
        mTextView.setTextColor(App.getInstance().getResources().getColor(R.color.skin_loading_text));
        mTextView.setLayoutParams(layoutParams3);
        mTextView.setText("正在加载中.....");
        addView(mTextView);
    }


    /**
     * 显示loading
     */
    public void showLoadingView() {
        if (mDrawable != null) {
            mDrawable.start();
        }
        setVisibility(VISIBLE);
    }

    /**
     * 设置显示的文字
     *
     * @param msg 显示的文字
     */
    public void setTextMessage(String msg) {
        if (null != mTextView) {
            mTextView.setText(msg);
        }
    }

    public void resetSkin() {
        mDrawable = (AnimationDrawable) App.getInstance().getResources().getDrawable(R.drawable.loading);
        mImageView.setImageDrawable(mDrawable);
        mTextView.setTextColor(App.getInstance().getResources().getColor(R.color.skin_loading_text));
    }

    /**
     * 隐藏loading
     */
    public void hideLoadingView() {
        if (mDrawable != null) {
            mDrawable.stop();
        }
        setVisibility(GONE);
    }
}
