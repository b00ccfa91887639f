/*
 * LottieAnimationView that reports itself shown from its own visibility alone, drops exceptions
 * raised while setting a composition, and can free the bitmaps held for its image assets.
 * recycleBitmap uses reflection to go from the view's lottieDrawable field to the drawable's field
 * l, and from there to the map in field d. It then recycles each live bitmap it finds. Any failure
 * on that path is caught and printed, and the bitmaps are left as they were.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.manager.ImageAssetManager;

import java.lang.reflect.Field;
import java.util.Map;

public class KwLottieAnimationView extends LottieAnimationView {

	public KwLottieAnimationView(Context context) {
		super(context);
	}

	public KwLottieAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KwLottieAnimationView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean isShown() {
		// Unlike View.isShown, this ignores parent visibility and attachment, so a VISIBLE child
		// of a hidden parent still returns true.
		return this.getVisibility()==VISIBLE;
	}

	/**
	 * 清掉动画内部的png缓存，减少内存占用
	 */
	public void recycleBitmap() {
		try {
			Field fd_0 = LottieAnimationView.class.getDeclaredField("lottieDrawable");
			fd_0.setAccessible(true);
			LottieDrawable drawable = (LottieDrawable) fd_0.get(this);
			// If any of these fields does not exist in the loaded Lottie classes,
			// NoSuchFieldException goes to the catch below and nothing is recycled.
			Field fd_1 = LottieDrawable.class.getDeclaredField("l");
			fd_1.setAccessible(true);
			ImageAssetManager lottieDrawableState = (ImageAssetManager) fd_1.get(drawable);
			Field fd_2 = ImageAssetManager.class.getDeclaredField("d");
			fd_2.setAccessible(true);
			Map<String, LottieImageAsset> bitmapMap = (Map<String, LottieImageAsset>) fd_2.get(lottieDrawableState);
			for (Map.Entry<String,LottieImageAsset> entry : bitmapMap.entrySet()) {
				LottieImageAsset lottieImageAsset = entry.getValue();
				Bitmap bitmap = lottieImageAsset.getBitmap();
				// Bitmaps that are already recycled are skipped. Clearing the asset's reference
				// means the asset no longer hands out a recycled bitmap, and a second call does no
				// further work on it.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					lottieImageAsset.setBitmap(null);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setComposition(@NonNull LottieComposition composition) {
		try {
			// An Exception thrown by the superclass is discarded without logging, and the call
			// returns normally.
			super.setComposition(composition);
		} catch (Exception e) {

		}
	}
}
