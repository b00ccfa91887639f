/*
 * A bound Android service that accepts picture-share requests from other components over a
 * Messenger. A Message's what picks one of four share targets, and its obj Bundle carries the
 * share data, which sharePic unpacks into a PicSharer.
 */
package cn.zenrevik.service.local;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.ui.share.PicSharer;
import cn.zenrevik.ui.share.ShareHelper;

public class WebService extends Service {
	
	private static final String TAG = "WebService";
	
	
	public static final int CONTROL_SHARE_WX_CYCLE_PIC = 1006;
	public static final int CONTROL_SHARE_WX_FRIEND_PIC = 1007;
	public static final int CONTROL_SHARE_SINA_PIC = 1008;
	public static final int CONTROL_SHARE_QQ_FRIEND_PIC = 1009;

	@Override
	public IBinder onBind(Intent arg0) {
		// Each binding client gets the Messenger's binder, so its requests arrive as Messages on
		// the Handler below.
		return mMessenger.getBinder();
	}

	/**
	 * The no-argument Handler uses the looper of the main thread that creates the service, so
	 * requests run there one at a time.
	 */
	private android.os.Messenger mMessenger = new android.os.Messenger(new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			android.os.Message.obtain(msg);
			switch (msg.what) {
			case CONTROL_SHARE_WX_CYCLE_PIC:
			case CONTROL_SHARE_WX_FRIEND_PIC:
			case CONTROL_SHARE_SINA_PIC:
			case CONTROL_SHARE_QQ_FRIEND_PIC:
				sharePic(msg);
				break; 
			default:
				// Unknown what codes are only logged.
				Log.e(TAG, "发送消息木有处理,不知道什么情况");
				break;
			}
		}
	});
	
	private void sharePic(android.os.Message msg) {
		Bundle bundle = (Bundle) msg.obj;
		// The class loader is set before any reads so that the Serializable and Parcelable values
		// unmarshal into the app's own classes.
		bundle.setClassLoader(getClassLoader());
		boolean startPic = bundle.getBoolean("isStartPic");
		boolean isnopop = bundle.getBoolean("isNoProxy");
		ShareMsgInfo info = (ShareMsgInfo) bundle.getSerializable("curInfo");
		ShareHelper.ShareProvider shareProvider = (ShareHelper.ShareProvider) bundle.getSerializable("shareProvider");
		Bitmap bitmap = (Bitmap) bundle.getParcelable("bitmap");
		PicSharer picSharer = new PicSharer(startPic, isnopop, info, shareProvider);
		switch (msg.what) {
		case CONTROL_SHARE_WX_CYCLE_PIC:
			picSharer.shareWxCyclePic(bitmap);
			break;
		case CONTROL_SHARE_WX_FRIEND_PIC:
			picSharer.shareWxFriendPic(bitmap);
			break;
		case CONTROL_SHARE_SINA_PIC:
			picSharer.shareSinaPic(bitmap);
			break;
		case CONTROL_SHARE_QQ_FRIEND_PIC:
			picSharer.shareQQFriendPic(bitmap);
			break;
		default:
			break;
		}
	}

}
