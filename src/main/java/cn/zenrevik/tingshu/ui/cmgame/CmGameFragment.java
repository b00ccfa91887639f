/*
 * Runs a mini game screen with a time-driven reward track of landmarks. onViewCreated sizes the
 * landmark view, requests landmark data over HTTP to build the adapter, and shows the time value
 * that MiniGameManager currently reports. After that, the manager pushes time values through the
 * observer registered in onCreate. Each value refreshes the minute text and the progress bar, then
 * claims the first reached landmark that is not yet received. onDestroy releases the manager and
 * then unregisters the observer.
 */
package cn.zenrevik.tingshu.ui.cmgame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.TaskLandmarkView;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.adapter.TaskLandmarkAdapter;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.bean.Landmark;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.cmcm.cmgame.GameView;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;
import tingshu.core.net.url.ImageUrlBuilder;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;
import cn.zenrevik.base.bean.UserInfo;

import java.util.List;

public class CmGameFragment extends BaseFragment {
	private TaskLandmarkAdapter adapter;
	private TextView timeDesTv;
	private TaskLandmarkView<Landmark> taskView;
	public PsrcInfo psrcInfo;

	public static CmGameFragment getInstance(PsrcInfo psrcInfo) {
		CmGameFragment fragment = new CmGameFragment();
		fragment.psrcInfo = psrcInfo;
		return fragment;
	}

	/**
	 * Callbacks from MiniGameManager. onAdapterReady re-attaches the adapter only when both the
	 * adapter and the view exist, so a notification arriving before the data or the layout is
	 * ignored.
	 */
	private DownloadContract.CmGameObserver onCmGameObserver = new DownloadContract.CmGameObserver() {
		@Override
		public void onAdapterReady() {
			if (adapter != null && taskView != null) {
				taskView.setAdapter(adapter);
			}
		}

		@Override
		public void onTimeUpdate(int out) {
			updateTime(out);
		}
	};

	/**
	 * On success the response is parsed and a new adapter replaces the old one. A null parse
	 * result keeps the previous adapter, and a failure is only logged. taskView is dereferenced
	 * without a check because this runs after onViewCreated has assigned it.
	 */
	private void requestLandmarkInfo() {
		String url = ImageUrlBuilder.getLandmarkInfoUrl();

		HttpRequestManager.execute(url, new HttpRequestManager.RequestCallback() {
			@Override
			public void onSuccess(String response) {
				Logger.debug("", "requestLandmarkInfo:" + response);
				List<Landmark> landmarks = LandmarkParser.parse(response);
				if (landmarks != null) {
					adapter = new TaskLandmarkAdapter(landmarks);
					taskView.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure(HttpResponse error) {
				Logger.debug("", "requestLandmarkInfo:" + error);
			}
		});
	}

	/**
	 * The text shows whole minutes through integer division, so 150 gives 2 and 59 gives 0. The
	 * progress bar receives the raw seconds.
	 */
	private void updateTime(int out) {
		if (timeDesTv != null) {
			timeDesTv.setText(App.getInstance().getString(R.string.cm_game_time_des, out / 60));
		}
		if (taskView != null) {
			taskView.setProgress(out);
		}

		autoReceiveReward(out);
	}

	private void autoReceiveReward(int out) {
		Landmark reachedLandmark = getReachedLandmark(adapter, out);
		if (reachedLandmark != null) {
			MiniGameManager.getInstance().receiveReward(reachedLandmark);
		}
	}

	/**
	 * Scans in list order and returns the first landmark that is not received and whose goal time
	 * is at most the given seconds. For goals of 60 and 300 with neither received and 120 seconds,
	 * the 60-second landmark is returned. Only one landmark is returned per call. A null adapter
	 * or a null list yields null.
	 */
	protected Landmark getReachedLandmark(TaskLandmarkAdapter currentTaskAdapter, int currentSeconds){
		if (currentTaskAdapter != null) {
			List<Landmark> landmarks = currentTaskAdapter.getLandmarks();
			if (landmarks != null) {
				for (Landmark landmark : landmarks) {
					if (landmark.received) {
						// 领过了就不要再领了
						continue;
					}
					int reward_goal = landmark.getCondition().getTime();
					if (reward_goal <= currentSeconds) {
						return landmark;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void Resume() {
		super.Resume();
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().getMainControll().onFragmentResumed();
			MainActivity.getInstance().getFloatManager().hideFlow();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extends the source-tracking info with an empty segment before any stats use it.
		psrcInfo = PsrcUtils.append(psrcInfo, "");
		MiniGameManager.getInstance().registerObserver(onCmGameObserver);
		// The user info is refreshed only when the login status differs from MODE_ZERO.
		if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO) {
			UserManager.getUserInfoMgr().refresh();
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.cm_game_layout, null);
		AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The manager is released before the observer is removed.
		MiniGameManager.getInstance().release();
		MiniGameManager.getInstance().removeObserver(onCmGameObserver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MiniGameManager.getInstance().onViewShown();

		KwTitleBar titleBar = view.findViewById(R.id.cm_game_title_bar);
		titleBar.setMainTitle("");
		titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
			@Override
			public void onBackStack() {
				close();
			}
		});
		GameView gameView = (GameView) view.findViewById(R.id.gameView);
		if (MainActivity.getInstance() != null) {
			// The game view is inflated only while a MainActivity instance exists. Otherwise it is
			// left uninflated.
			gameView.inflate(MainActivity.getInstance());
		}

		timeDesTv = (TextView) view.findViewById(R.id.time_des_tv);
		taskView = (TaskLandmarkView) view.findViewById(R.id.task_view);
		// All geometry is given in dp and converted to pixels for the current screen density.
		taskView.setLandMarkOffset(DensityUtil.dp(28.5f));
		taskView.setProgressHeight(DensityUtil.dp(5f));
		taskView.setLandMarkWH(DensityUtil.dp(16f));
		taskView.setProgressMarginLeft(DensityUtil.dp(12f));
		taskView.setProgressMarginRight(DensityUtil.dp(12f));
		taskView.setVerticalOffset(DensityUtil.dp(-2.25f));
		requestLandmarkInfo();
		// The first update can set the text and the progress before the landmarks arrive. The
		// reward check claims nothing until an adapter exists.
		updateTime(MiniGameManager.getInstance().getRemainingTime());
	}
}
