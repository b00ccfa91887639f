/*
 * Shows a name TextView and an icon ImageView inflated from R.layout.identified_view, styled once
 * in the constructor and filled later through updateView. The text color comes from the raw
 * "iv_textColor" attribute when it holds a resource reference; otherwise it falls back to
 * skin_title_important_color. The text size is read from the IdentifiedView styleable. updateView
 * sets the name and toggles the icon, and the three-argument form can also shift the whole view
 * right.
 */
package cn.zenrevik.sing.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

/**
 * 带有大v列表项的view
 */
public class IdentifiedView extends RelativeLayout{
	private ImageView mIdentify;
	private TextView mName;
	private int mTextColorId;
	private boolean mAttached;

	
	public IdentifiedView(Context context) {
		this(context, null);
	}

	public IdentifiedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IdentifiedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.identified_view, this, true);
		mName = (TextView)findViewById(R.id._iv_name_);
		mIdentify = (ImageView)findViewById(R.id._iv_identify_);
		
		//定义字体的颜色
		int attributeCount = attrs == null ? 0 : attrs.getAttributeCount(); 
        for (int i = 0; i < attributeCount; i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            // Only an attribute named exactly "iv_textColor" whose raw value is a reference like
            // "@<number>" is used; the number after "@" is parsed as the resource id.
            if (name.equals("iv_textColor") && value.startsWith("@")) {
                try {
                    int resId = Integer.parseInt(value.substring(1));
                    // The id is turned into its entry and type names and looked up again in this
                    // context's package, so mTextColorId ends up as an id from the app's own
                    // package.
                    String resourceEntryName = context.getResources().getResourceEntryName(resId);
                    String resourceTypeName = context.getResources().getResourceTypeName(resId);
                    mTextColorId = context.getResources().getIdentifier(resourceEntryName, resourceTypeName, context.getPackageName());
                    break;
                } catch (Exception e) {
                    // A failed parse or lookup is only logged, and the loop goes on to the next
                    // attribute.
                    e.printStackTrace();
                }
            }
        }
		// This catches both a missing attribute and a failed lookup, since getIdentifier returns 0
		// when nothing matches.
		if (mTextColorId <= 0) {
			mTextColorId = R.color.skin_title_important_color;
		}
		
		
		float textSize;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IdentifiedView);
		textSize = a.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen.text_size_14));   
		a.recycle();
		
		
		// In edit mode the size and color are never applied, so the App singleton is not touched
		// there.
		if (isInEditMode()) {
			return;
		}
		
		
		mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// The color is resolved through the App instance's resources, not through the context this
		// view was built with.
		int textColor = App.getInstance().getResources().getColor(mTextColorId);
		mName.setTextColor(textColor);
		
		mAttached = false;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAttached) {
			mAttached = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			mAttached = false;
		}
	}
	
	/**
	 * 更新view
	 * @param name 名称
	 * @param bfv 是否是大v
	 */
	public void updateView(String name, boolean bfv){
		mName.setText(name);
		if(bfv){
			// While the icon is visible, 23dp is kept free on the right of the name; the else
			// branch resets it so reused views drop stale padding.
			mName.setPadding(0, 0, DensityUtil.dp(23.0F), 0);
			mIdentify.setVisibility(View.VISIBLE);
		}else{
			mName.setPadding(0, 0, 0, 0);
			mIdentify.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新view
	 * @param name 名称
	 * @param bfv 是否是大v
	 * @param left 是否右移
	 */
	public void updateView(String name, boolean bfv, boolean left){
		updateView(name, bfv);
		// The view's own left padding is set only when both left and bfv are true; every other
		// case resets it to zero.
		if(left && bfv){
			setPadding(DensityUtil.dp(23.0F), 0, 0, 0);
		}else{
			setPadding(0, 0, 0, 0);
		}
	}
}
