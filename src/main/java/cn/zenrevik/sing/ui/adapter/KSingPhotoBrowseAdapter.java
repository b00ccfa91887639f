/*
 * Shows a list of image URLs as swipeable pages, one image view per page, and goes back when a
 * page is tapped. instantiateItem builds and attaches each page's view and returns that same view
 * as the page key. isViewFromObject therefore compares by identity, and destroyItem removes that
 * view from the container.
 */
package cn.zenrevik.sing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.zenrevik.base.fragment.FragmentNavigator;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;

import java.util.ArrayList;

public class KSingPhotoBrowseAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<String> mItems;
	private ImageConfig config;
	
	public KSingPhotoBrowseAdapter(
			Context context,
			ArrayList<String> items) {
		mContext = context;
		mItems = items;
		
		// One fit-center config is shared by every page, so each image is scaled to fit inside its
		// view without cropping.
		config = new ImageConfig.ImageConfigBuilder()
		.scaleType(ScalingUtils.ScaleType.FIT_CENTER)
		.build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		ImageView img = new SimpleDraweeView(mContext);
		// The view id equals the page position.
		img.setId(position);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(params);
		// The URL at this position is loaded with the shared fit-center config.
		ImageLoader.getInstance().load(img, mItems.get(position), config);
		
		// Tapping any page pops the fragment navigator back, then reports the click to the event
		// collector.
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentNavigator.getInstance().back();
				EventCollector.getInstance().onViewClicked(v);
			}
		});
		container.addView(img);
		return img;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
