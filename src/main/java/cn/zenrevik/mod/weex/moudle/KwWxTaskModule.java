/*
 * Serves task-related requests from Weex JavaScript: opening and closing the active-scan page,
 * gear info, one-off reads of mini-game, play and video time, the floating task view and its speed
 * grade. For live time updates, totalWatchVideoTime and totalPlayMiniGameTime store a callback and
 * attach a single shared ITimeCountObserver. That observer routes each tick to whichever stored
 * callback matches its type. onActivityDestroy clears both callbacks and detaches the observer.
 */
package cn.zenrevik.mod.weex.moudle;

import cn.zenrevik.base.utils.DateChecker;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.core.observers.ITimeCountObserver;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.tingshu.ui.active.scan.ScanActiveFragment;
import cn.zenrevik.tingshu.ui.cmgame.MiniGameManager;
import cn.zenrevik.tingshu.ui.local.thirdparty.ks.KsMainFragment;
import cn.zenrevik.tingshu.ui.widget.taskfloat.TaskFloatViewManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import cn.zenrevik.base.fragment.FragmentNavigator;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import lib.json.parser.JsonUtils;

public class KwWxTaskModule extends KwBaseModule {

    /**
     * Starts at -1, so the first upGradeSpeed with any other grade is forwarded.
     */
    private int mLastFlag = -1;

	@JSMethod
	public void closeActiveScan() {
		// Goes back only when the scan page is on top, so other pages are never popped.
		if (FragmentNavigator.getInstance().getTopFragment() instanceof ScanActiveFragment) {
            FragmentNavigator.getInstance().back();
		}
	}

	@JSMethod
	public void getGearsInfo(JSCallback callback){
		callback.invoke(TaskFloatViewManager.getInstance().getTaskMapWeex());
	}

	private JSCallback gameTimeCallback;
	private JSCallback videoTimeCallback;
	private ITimeCountObserver timeCountObserver;

	// 小游戏时长
	@JSMethod
	public void getTotalPlayMiniGameTime(JSCallback callback) {
		if (callback != null) {
			// The stored total is multiplied by 1000 and sent as a string. For example, 90 becomes
			// "90000".
			callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", "" + MiniGameManager.getInstance().getTotalPlayTime() * 1000));
		}

	}
	// 播放时长
	@JSMethod
	public void getTotalPlayTime(JSCallback callback) {
		if (callback != null) {
			int userId = UserManager.getUserInfoMgr().getUserInfo().getUid();
			// The value is looked up by today's date string and the current user's uid.
			callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", "" + StringUtils.formatPlayTime(new DateChecker().getDateString(), userId)));
		}
	}

	// 观看视频时长
	@JSMethod
	public void getTotalWatchVideoTime(JSCallback callback) {
		if (callback != null) {
			int userId = UserManager.getUserInfoMgr().getUserInfo().getUid();
			callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", "" + StringUtils.getTimeCount(new DateChecker().getDateString(),userId)));
		}
	}

	@Override
	public void onActivityDestroy() {
		videoTimeCallback = null;
		gameTimeCallback = null;
		if (timeCountObserver != null) {
			ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_TIME_COUNT, timeCountObserver);
		}
	}

	@JSMethod
	public void openActiveScan(final JSCallback callback) {
        FragmentNavigator.getInstance().showFragment(ScanActiveFragment.getInstance(null, new ScanActiveFragment.OpenStateListener() {
            @Override
            public void onOpenFailed() {
                // Both outcomes use code 0. The result is in the data: {"code":0} for failure and
                // {"code":1} for success.
                callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", "{\"code\":0}"));
            }

            @Override
            public void onOpenSuccess() {
                callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", "{\"code\":1}"));
            }
        }));
	}

	@JSMethod
	public void setGoldStatus(int status) {
		// 1 shows the floating view, and any other value hides it.
		if (status == 1) {
			TaskFloatViewManager.getInstance().showFlow();
		} else {
			TaskFloatViewManager.getInstance().hideFlow();
		}
	}


	@JSMethod
	public void totalWatchVideoTime(final JSCallback callback) {
		// This replaces any earlier video callback. invokeAndKeepAlive in the observer lets one
		// callback receive many ticks.
		videoTimeCallback = callback;
		attachObserver();
	}
	private void attachObserver() {
		// Only one observer is attached per module. Later calls just swap the stored callbacks.
		if (timeCountObserver != null) {
			return;
		}
		timeCountObserver = new ITimeCountObserver() {
			@Override
			public void onTimeTick(int type, int t) {
				// type 0: video time, type 1: mini game time
				switch (type) {
					case 0:
						if (videoTimeCallback != null) {
							// The tick count is sent as a string, so t = 42 becomes "42". Tick
							// types other than 0 and 1 are ignored.
							videoTimeCallback.invokeAndKeepAlive(WxDataUtil.buildNormalBackJsStr(0, "", t + ""));
						}
						break;
					case 1:
						if (gameTimeCallback != null) {
							gameTimeCallback.invokeAndKeepAlive(WxDataUtil.buildNormalBackJsStr(0, "", t + ""));
						}
						break;
				}
			}
		};
		ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_TIME_COUNT, timeCountObserver);
	}

	@JSMethod
	public void totalPlayMiniGameTime(JSCallback callback) {
		gameTimeCallback = callback;
		attachObserver();
	}

    @JSMethod
    public void setVideoTimeFlag(String data) {
        try {
  		// If reading fails, the exception is swallowed and the static flag keeps its previous
  		// value.
  		KsMainFragment.need_compute_video = JsonUtils.parseObject(data).getBoolean("computeVideo");
        } catch (Exception e) {
        }
	}

    @JSMethod
    public void upGradeSpeed(int grade) {
        // Repeated grades are dropped. For example, the sequence 2, 2, 3 forwards only 2 and then
        // 3.
        if (grade != mLastFlag) {
            TaskFloatViewManager.getInstance().upGradeSpeed(grade);
            mLastFlag = grade;
        }
    }
}
