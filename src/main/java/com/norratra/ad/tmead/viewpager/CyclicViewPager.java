package com.norratra.ad.tmead.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norratra.ad.common.log.Logger;
import com.norratra.ad.widget.adapter.AdapterWrapper;

import java.lang.reflect.Field;

/**
 * 可循环滑动的ViewPager，适配器由{@link AdapterWrapper}包装.
 */
public class CyclicViewPager extends AnimatedViewPager {

    /**
     * 包装后的适配器
     */
    public AdapterWrapper adapterWrapper;

    public ViewPager.OnPageChangeListener userPageListener;

    public boolean boundaryCaching = false;

    public CyclicViewPager(Context context) {
        super(context);
        initialize();
    }

    public CyclicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * 返回未经转换的内部位置
     */
    public static int getRawCurrentItem(CyclicViewPager pager) {
        return pager.superGetCurrentItem();
    }

    public float downX = 0.0f;
    public float downY = 0.0f;

    public boolean callbackWithInnerPosition = false;

    public boolean firstLayoutFalseWhenAttached = false;

    @Override
    public void scrollToNext() {
        Logger.debug("CyclicViewPager","handleAnimatedPageChange");
        // There is no wrap here, unlike the parent. Moving past the last real item lands on a
        // boundary page, and the idle handling then jumps back.
        setCurrentItem(getCurrentItem() + 1, true);
    }

    @Override
    public void initialize() {
        super.initialize();

        super.addOnPageChangeListener(internalPageListener);

        setBoundaryCaching(true);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Parent interception is managed only when swiping is enabled and the wrapper holds more
        // than one page.
        if (swipeEnabled && adapterWrapper != null && adapterWrapper.getCount() > 1) {
            try {
                if (getParent() != null && ev != null) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = ev.getX();
                            downY = ev.getY();
                            // 按下时请求禁止父类及其祖先的View拦截TouchEvent
                            getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // 取消时请求允许父类及其祖先的View拦截TouchEvent
                            getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            float moveX = ev.getX();
                            float moveY = ev.getY();
                            // X轴的移动距离不小于Y轴时禁止父类及其祖先的View拦截TouchEvent，否则允许拦截
                            if (Math.abs(moveX - downX) >= Math.abs(moveY - downY)) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                        case MotionEvent.ACTION_UP:
                            // 抬起时请求允许父类及其祖先的View拦截TouchEvent
                            getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }

                if (ev != null) {
                    return super.dispatchTouchEvent(ev);
                } else {
                    return false;
                }
            } catch (Exception e) {
                Log.d("CyclicViewPager", "dispatchTouchEvent error");
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    
    /**
     * @see #getRealItemCount()
     */
    @Override public PagerAdapter getAdapter() {
        // Callers, including AnimatedViewPager, see the unwrapped adapter and its real count.
        return adapterWrapper != null ? adapterWrapper.adapter : null;
    }

    public AdapterWrapper getAdapterWrapper() {
        return adapterWrapper;
    }

    
    public boolean getBoundaryCaching() {
        return boundaryCaching;
    }

    
    public boolean getCallbackWithInnerPosition() {
        return callbackWithInnerPosition;
    }

    
    @Override public int getCurrentItem() {
        // Reports the real position, or 0 when no adapter is set.
        return adapterWrapper != null ? adapterWrapper.toRealPosition(superGetCurrentItem()) : 0;
    }

    private int superGetCurrentItem() {
        return super.getCurrentItem();
    }

    public int getRealItemCount() {
        return adapterWrapper != null ? adapterWrapper.adapter.getCount() : 0;
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (firstLayoutFalseWhenAttached) {
            try {
                // Clears ViewPager's private mFirstLayout by reflection, then reloads the pages
                // and reselects the current real item.
                Field field = ViewPager.class.getDeclaredField("mFirstLayout");
                field.setAccessible(true);
                field.set(this, false);
                getAdapter().notifyDataSetChanged();
                setCurrentItem(getCurrentItem());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @see MotionEvent
     */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        // With no adapter, no pages or swiping off, touches are never consumed.
        if (adapterWrapper == null || adapterWrapper.getCount() <= 0 || !swipeEnabled) {
            return false;
        } else {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                Log.d("CyclicViewPager", "onTouchEvent error");
            }
            return false;
        }
    }

    @Override public void setAdapter(PagerAdapter adapter) {
        adapterWrapper = new AdapterWrapper(adapter);
        // The two flags are copied when the wrapper is created. setBoundaryCaching also updates an
        // existing wrapper, but setCallbackWithInnerPosition does not.
        adapterWrapper.callbackWithInnerPosition = callbackWithInnerPosition;
        adapterWrapper.boundaryCaching = boundaryCaching;
        super.setAdapter(adapterWrapper);
        // Starts at real item 0, which is raw position 1 unless there is only one page.
        setCurrentItem(0, false);
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
        if (adapterWrapper != null) {
            adapterWrapper.boundaryCaching = boundaryCaching;
        }
    }

    
    public void setCallbackWithInnerPosition(boolean callbackWithInnerPosition) {
        this.callbackWithInnerPosition = callbackWithInnerPosition;
    }

    @Override public void setCurrentItem(int item) {
        // Only moves when the real item differs, and always animates.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    
    @Override public void setCurrentItem(final int item, boolean smoothScroll) {
        if (adapterWrapper == null) return;
        Logger.debug("CyclicViewPager","setCurrentItem, item = " + item);
        super.setCurrentItem(
                !callbackWithInnerPosition ? (adapterWrapper.adapter.getCount() == 1 ? 0 : (item + 1)) : item, smoothScroll);
    }

    public void setNeedSetFirstLayoutFalseWhenAttached(boolean value) {
        firstLayoutFalseWhenAttached = value;
    }

    /**
     * 仅保存外部监听器，由内部监听器转换位置后转发
     */
    @Override public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only one listener is kept, and it receives translated positions. Listeners added with
        // addOnPageChangeListener get raw positions.
        userPageListener = listener;
    }

    public Boolean swipeEnabled = true;

    
    public void setSwipeEnable(boolean flag) {
        swipeEnabled = flag;
    }

    public OnPageChangeListener internalPageListener = new OnPageChangeListener() {
        public float lastOffset = -1.0f;
        public float lastSelected = -1.0f;

        @Override
        public void onPageScrollStateChanged(int state) {
            handler.removeMessages(1);
            if (adapterWrapper != null) {
                // In inner-position mode the last raw page jumps to getCount() / 2 - 1 and raw 0
                // jumps to getCount() / 2; with 8 raw pages, 7 goes to 3 and 0 goes to 4.
                // Otherwise a boundary page jumps to its real position.
                final int cachedCurrentItem = getRawCurrentItem(CyclicViewPager.this);
                final int realCurrentItem = adapterWrapper.toRealPosition(getRawCurrentItem(CyclicViewPager.this));
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (scroller != null) {
                        setScroller(scroller);
                    }
                    if (duration > 0) {
                        handler.sendEmptyMessageDelayed(1, duration);
                    }
                    if (callbackWithInnerPosition) {
                        if (cachedCurrentItem == adapterWrapper.getCount() - 1) {
                            setCurrentItem(adapterWrapper.getCount() / 2 - 1, false);
                        }
                        if (cachedCurrentItem == 0) {
                            setCurrentItem(adapterWrapper.getCount() / 2, false);
                        }
                    } else {
                        if (cachedCurrentItem == 0 || cachedCurrentItem == adapterWrapper.getCount() - 1) {
                            setCurrentItem(realCurrentItem, false);
                        }
                    }
                }
            }
            if (userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
            if (adapterWrapper != null) {
                final int realPosition = adapterWrapper.toRealPosition(position);
                // Two consecutive zero offsets on a boundary page schedule the jump 1 ms later,
                // outside this scroll callback.
                if (positionOffset == 0 && this.lastOffset == 0 && (position == 0 || position == adapterWrapper.getCount() - 1)) {

                    handler.postDelayed(new Runnable() {

                        @Override public void run() {
                            setCurrentItem(realPosition, false);
                        }
                    }, 1);
                }
                position = realPosition;
            }

            this.lastOffset = positionOffset;
            if (userPageListener != null) {
                // ignore fake page
                if (adapterWrapper == null || position == adapterWrapper.adapter.getCount() - 1) {
                    if (positionOffset > 0.5) {
                        userPageListener.onPageScrolled(0, 0, 0);
                    } else {
                        userPageListener.onPageScrolled(position, 0, 0);
                    }
                } else {
                    userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            final int ajustedPosition = adapterWrapper.toRealPosition(position);
            // Repeated selections of the same real page are suppressed, except in inner-position
            // mode.
            if (lastSelected != ajustedPosition || callbackWithInnerPosition) {
                lastSelected = ajustedPosition;
                if (userPageListener != null) {
                    userPageListener.onPageSelected(!callbackWithInnerPosition ? ajustedPosition : position);
                }
            }
        }
    };
}
