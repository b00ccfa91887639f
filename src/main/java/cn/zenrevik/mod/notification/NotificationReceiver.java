/*
 * Handles broadcast actions sent from notification controls: next, previous, play/pause and app
 * exit. The two desk-lyric actions are accepted but do nothing. Each playback action is refused
 * with a toast while the ":show" process runs or recording is active, and ignored while the
 * service manager reports busy. Otherwise it goes to the secondary player when that is active, or
 * to the main play control. Exit asks the ":ksing" process to quit before the app itself exits.
 */
package cn.zenrevik.mod.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.ProcessUtil;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.player.App;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.ui.common.KwDialog;

import common.core.ksing.record.LoginChecker;
import app.core.mod.manager.UserManager;

public class NotificationReceiver extends BroadcastReceiver {

	public static final String ACTION_DESKLRC_LOCK = "cn.zenrevik.tingshu.lite.desklrc.lock"; //锁定桌面歌词
	public static final String ACTION_DESKLRC_ENABLE = "cn.zenrevik.tingshu.lite.desklrc.enable"; //显示桌面歌词
	public static final String ACTION_PLAY_PRE = "cn.zenrevik.tingshu.lite.play.pre"; //播放上一首
	public static final String ACTION_PLAY_NEXT = "cn.zenrevik.tingshu.lite.play.next"; //播放下一首
	public static final String ACTION_PLAYING = "cn.zenrevik.tingshu.lite.play.playing"; //播放或暂停
	public static final String ACTION_APP_EXIT = "cn.zenrevik.tingshu.lite.app.exit"; //退出应用
	public static final String ACTION_KSING_EXIT = "cn.zenrevik.tingshu.lite.app.ksing.exit"; //退出应用录歌进程

	private KwDialog dialog;

	/**
	 * A live room counts as active whenever the ":show" process is running.
	 */
	private boolean isLiveRoomActive() {
		if (ProcessUtil.isProcessRunning("cn.zenrevik.tingshu.lite:show")) {
			return true;
		}

		return false;
	}

	private void exitKsing() {
		// The exit broadcast is sent only if the ":ksing" process is running and the App instance
		// exists, and it goes through the App context rather than the receiver's context.
		if (ProcessUtil.isProcessRunning("cn.zenrevik.tingshu.lite:ksing") && App.getInstance() != null) {
			Intent intent = new Intent(ACTION_KSING_EXIT);
			App.getInstance().sendBroadcast(intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The navigator is refreshed for every intent, even for actions that match nothing below.
		FragmentNavigator navigator = FragmentNavigator.getInstance();
		navigator.refresh();
		String action = intent.getAction();
		// Actions are matched by exact string; unknown actions fall through with no effect.
		if (action.equals(ACTION_DESKLRC_LOCK)) { //锁定/解锁
		} else if (action.equals(ACTION_DESKLRC_ENABLE)) { //显示/隐藏
		} else if (action.equals(ACTION_PLAY_NEXT)) { //下一首
			// The checks run in order: live room first, then recording, then busy. Only the first
			// that applies takes effect.
			if (isLiveRoomActive()) {
				ToastUtils.show("当前正在进行房间直播，请先退出房间");
			} else if(LoginChecker.isRecording()){
				ToastUtils.show("当前正在进k歌录制");
			}else if(UserManager.getServiceMgr().isBusy()) {
				//忙碌时不处理
			}else{
				if (UserManager.getSecondaryPlayer().isActive()) {
					UserManager.getSecondaryPlayer().playNext();
				} else {
					UserManager.getPlayControl().playNext();
				}
			}
		} else if (action.equals(ACTION_PLAYING)) { //播放/暂停
			if (isLiveRoomActive()) {
				ToastUtils.show("当前正在进行房间直播，请先退出房间");
			} else if(LoginChecker.isRecording()){
				ToastUtils.show("当前正在进k歌录制");
			}else if(UserManager.getServiceMgr().isBusy()) {
				//忙碌时不处理
			}else{
				// The main player's status decides what the secondary player does. PAUSE or STOP
				// prepares the secondary player and plays the main player's current book and
				// chapter. PLAYING pauses the main player. INIT does nothing. The return keeps the
				// main toggle below from also running.
				if (UserManager.getSecondaryPlayer().isActive()) {
					PlayControl playControl = UserManager.getPlayControl();
					PlayProxy.Status status = playControl.getStatus();
					if (PlayProxy.Status.PAUSE == status || PlayProxy.Status.STOP == status) {
						UserManager.getSecondaryPlayer().prepare();
						BookBean book = UserManager.getPlayControl().getCurrentBook();
						ChapterBean chapter = UserManager.getPlayControl().getCurrentChapter();
						UserManager.getSecondaryPlayer().play(book,chapter);
					}
					if (PlayProxy.Status.PLAYING == status) {
						playControl.pause("ZT");
					}
					return;
				}
				// The status is read once, and the four checks test distinct values, so at most
				// one fires. PAUSE, STOP and INIT resume playback, PLAYING pauses, and any other
				// status is left unchanged.
				PlayControl playControl = UserManager.getPlayControl();
				PlayProxy.Status status = playControl.getStatus();
				if (PlayProxy.Status.PAUSE == status) {
					playControl.continuePlay();
				}
				if (PlayProxy.Status.PLAYING == status) {
					playControl.pause("ZT");
				}
				if (PlayProxy.Status.STOP == status) {
					playControl.continuePlay();
				}
				if (PlayProxy.Status.INIT == status) {
					playControl.continuePlay();
				}
			}
		} else if (action.equals(ACTION_PLAY_PRE)) { //上一首
			if (isLiveRoomActive()) {
				ToastUtils.show("当前正在进行房间直播，请先退出房间");
			} else if(LoginChecker.isRecording()){
				ToastUtils.show("当前正在进k歌录制");
			}else if(UserManager.getServiceMgr().isBusy()) {
				//忙碌时不处理
			}else{
				if (UserManager.getSecondaryPlayer().isActive()) {
					UserManager.getSecondaryPlayer().playPrev();
				} else {
					UserManager.getPlayControl().playPrev();
				}
			}
		} else if (action.equals(ACTION_APP_EXIT)) { //退出应用
			// Exit is blocked only by a live room; recording or a busy service does not stop it.
			if (isLiveRoomActive()) {
				ToastUtils.show("当前正在进行房间直播，请先退出房间");
			} else {
				// The ":ksing" process is signalled first, so the broadcast is sent while the app
				// is still running.
				exitKsing();
				App.exitApp();
			}
		}
	}

}
