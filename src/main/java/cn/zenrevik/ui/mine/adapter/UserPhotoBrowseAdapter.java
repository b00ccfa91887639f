/*
 * Supplies a ViewPager with one image view per photo, loading each photo's URL through the shared
 * ImageLoader with one config built in the constructor. Each page view is its own pager key and
 * carries its position as view id.
 */
package cn.zenrevik.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.sing.bean.KSingPhoto;
import cn.zenrevik.tingshu.lite.R;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;

import java.util.ArrayList;

public class UserPhotoBrowseAdapter extends PagerAdapter {

	private ArrayList<KSingPhoto> mItems;
	private Context mContext;
	private ImageConfig mOptions;

	public UserPhotoBrowseAdapter(Context context, ArrayList<KSingPhoto> items) {
		this.mContext = context;
		this.mItems = items;
		// Target size is the screen width capped at 700, so a 1080-wide screen requests 700×700
		// and a 480-wide one 480×480.
		mOptions = new ImageConfig.ImageConfigBuilder()
				.targetWidth(Math.min(DisplayUtils.screenWidth, 700))
				.targetHeight(Math.min(DisplayUtils.screenWidth, 700))
				.scaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.placeholder(R.drawable.default_square,
						ScalingUtils.ScaleType.FIT_CENTER)
						.failureImage(R.drawable.default_square,
								ScalingUtils.ScaleType.CENTER)
						.build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null.
		return mItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new SimpleDraweeView(mContext);
		// 以位置作为 id，便于按当前页查找图片视图
		imageView.setId(position);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		ImageLoader.getInstance().load(imageView, mItems.get(position).getUrl(), mOptions);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// An identity test works here because instantiateItem returns the view it added as the
		// page key.
		return arg0 == arg1;
	}

}
