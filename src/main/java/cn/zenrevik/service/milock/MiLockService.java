/*
 * Mirrors the player's state onto the system lock screen through a RemoteControlClient. init
 * builds and registers the client together with audio focus and a media-button receiver. onCreate
 * runs init and then subscribes to lyrics and play-control events, and onDestroy undoes each of
 * those registrations. Play-control callbacks map player events to playback states, while lyrics
 * head-picture events push the current track's title, album, artist, duration and artwork. The
 * service is meant to be started, not bound, since onBind returns null.
 */
package cn.zenrevik.service.milock;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.IBinder;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.observers.adapter.LyricsObserverAdapter;
import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.core.observers.LyricsObserver;
import cn.zenrevik.mod.playcontrol.HeadsetControlReceiver;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.base.service.lyrics.LyricsData;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MiLockService extends Service {

	public static final String TAG = "MiLockService";
	/**
	 * Names HeadsetControlReceiver, which gets media-button events through AudioManager and is
	 * also the target of the client's PendingIntent, so it must be unregistered with this same
	 * value.
	 */
	private ComponentName mEventReceiver;
	private RemoteControlClient mRemoteControlClient;
	private AudioManager mAudioManager;
	private PlayControl mPlayControl;

	AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;

	/**
	 * Order matters here: the PendingIntent targets the receiver registered just before it, and
	 * the client must exist before it is registered and given transport flags. Only the previous,
	 * play, play/pause, pause and next keys are advertised.
	 */
	private void init() {
		mPlayControl = UserManager.getPlayControl();

		mEventReceiver = new ComponentName(getPackageName(), HeadsetControlReceiver.class.getName());
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {

			}
		};
		mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		mAudioManager.registerMediaButtonEventReceiver(mEventReceiver);
		Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setComponent(mEventReceiver);
		PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);
		mRemoteControlClient = new RemoteControlClient(mediaPendingIntent);
		mAudioManager.registerRemoteControlClient(mRemoteControlClient);
		mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
				| RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
				| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
	}

	/**
	 * Does nothing when no track is playing. editMetadata(true) starts from empty metadata, so a
	 * null bitmap, as passed from onCreate, leaves no artwork instead of keeping an older picture.
	 */
	private void updateMiLockScreen(Bitmap miBitmap) {
		Music current = mPlayControl.getNowPlayingMusic();
		if (current == null) {
			return;
		}
		RemoteControlClient.MetadataEditor editor = mRemoteControlClient.editMetadata(true);
		editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, current.name);
		editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, current.album);
		editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, current.artist);
		editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, current.duration);

		// A recycled bitmap is skipped. An OutOfMemoryError while creating or storing the artwork
		// is swallowed, and the text fields are still applied below.
		if (miBitmap != null && !miBitmap.isRecycled()) {
			try {
				miBitmap = Bitmap.createBitmap(miBitmap);
				editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, miBitmap);
			} catch (OutOfMemoryError e) {
			}

		}
		editor.apply();
	}

	@Override
	public void onCreate() {
		Logger.info(TAG, "MiLockService [onCreate]");
		init();
		// Only a track that is already playing gets its metadata and PLAYING state here; otherwise
		// the lock screen waits for the next play-control event.
		if (PlayProxy.Status.PLAYING == mPlayControl.getStatus()) {
			updateMiLockScreen(null);
			mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		}
		// Observers are attached after init, so their callbacks find mRemoteControlClient already
		// created.
		ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_LYRICS, mLyricsObserver);
		ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
	}

	@Override
	public void onDestroy() {
		Logger.info(TAG, "MiLockService [onDestroy]");
		// STOPPED is set while the client is still registered, then focus is released and the
		// observers attached in onCreate are detached.
		mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
		mAudioManager.unregisterRemoteControlClient(mRemoteControlClient);
		mAudioManager.unregisterMediaButtonEventReceiver(mEventReceiver);
		mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
		ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_LYRICS, mLyricsObserver);
		ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Maps player events to lock-screen states: real play and continue become PLAYING, pause and a
	 * failed play become PAUSED, and stop becomes STOPPED whatever isRelease is.
	 */
	private PlayControlObserver playControlObserver = new PlayControlObserver() {

		@Override
		public void IPlayControlObserver_RealPlay() {
			Logger.info(TAG, "MiLockService [IPlayControlObserver_RealPlay] ");
			mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		}

		@Override
		public void IPlayControlObserver_Pause() {
			Logger.info(TAG, "MiLockService [IPlayControlObserver_Pause]");
			mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
		}

		@Override
		public void IPlayControlObserver_Continue() {
			Logger.info(TAG, "MiLockService [IPlayControlObserver_Continue]");
			mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		}

		@Override
		public void IPlayControlObserver_PlayStop(boolean isRelease) {
			mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
		}

		@Override
		public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode errorCode) {
			mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
		}

	};

	/**
	 * Each head picture from the lyrics side rewrites the whole lock-screen metadata for the track
	 * now playing, using that picture as artwork.
	 */
	private LyricsObserver mLyricsObserver = new LyricsObserverAdapter() {
		@Override
		public void ILyricObserver_HeadPic(LyricsData.LyricItem lyricItem, Bitmap bitmap) {
			Logger.info(TAG, "MiLockService [ILyricObserver_HeadPic] " + bitmap);
			updateMiLockScreen(bitmap);
		};

	};
}
