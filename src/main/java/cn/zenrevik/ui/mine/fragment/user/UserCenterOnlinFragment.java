/*
 * Base class for user-center online pages. It turns off the wifi-only setting in onCreate and
 * builds the no-network view from the shared tip layout, with a network icon, a message and a
 * connection-settings button.
 */
package cn.zenrevik.ui.mine.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.sing.ui.fragment.base.KSingOnlineFragment;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.online.common.NetworkDialogHelper;

/**
 * 用户中心在线页基类，未联网时显示一个占位图
 * 
 * @see KSingOnlineFragment
 */
public abstract class UserCenterOnlinFragment<T> extends KSingOnlineFragment<T> {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied for every subclass, right after the parent's onCreate.
        setOnlyWifiNeedGoSingSong(false);
    }

	/**
	 * 无网络时的提示视图，点击按钮在网络可用时重新执行 executeInOnCreateView()
	 */
	@Override
	public View onCreateNetUnavailableView(LayoutInflater inflater,
			ViewGroup root) {
		View netUnavailableView = NetworkDialogHelper.createTipView(inflater, root);
		KwTipView tipView = (KwTipView) netUnavailableView
				.findViewById(R.id.kw_tip_view);
		tipView.showTip(R.drawable.net_unavailable, R.string.net_unavailable,
				-1, R.string.set_net_connection, -1);
		tipView.setOnButtonClickListener(new KwTipView.OnButtonClickListener() {
			@Override
			public void onTopButtonClick(View v) {
				// Connectivity is checked at tap time, so an offline tap only shows a toast and
				// returns, and the tip stays until a tap finds the network up.
				if (!NetworkStateUtil.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.network_no_available));
					return;
				}
				executeInOnCreateView();
			}

			// The bottom button has no action here.
			@Override
			public void onBottomButtonClick(View v) {

			}
		});
		return netUnavailableView;
	}

}
