/*
 * Drives one PAGView showing one PAGFile and keeps the file's audio track in step with it. Each
 * control call asks a PAGStateMachine whether the command fits the current state, acts on the view
 * and the optional PagAudioPlayer, then records the new state. init must reach INIT before play,
 * seek, stop or release are accepted. Audio is created only in init, and only for files with audio
 * bytes on API 23 or later. Metadata and visibility edits go through a PagMetaApplier and ignore
 * the state machine.
 */
package com.lordaren.pag.player

import android.os.Build
import androidx.annotation.UiThread
import com.tencent.component.utils.LogUtil
import com.lordaren.pag.player.audio.PAGStateMachine
import com.lordaren.pag.player.audio.PAGStateMachine.CMD
import com.lordaren.pag.player.audio.PAGStateMachine.STATE
import app.pag.PagListenerAdapter
import app.pag.PagRepeatListener
import app.pag.TaskPoster
import pag.audio.PagAudioPlayer
import pag.editor.PagMetaApplier
import pag.editor.PagMetaInfo
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * pag动画播放器，主要的功能有：
 * 1 播放控制：init、play、stop、seek、release，并同步播放 pag 的音轨
 * 2 替换pag元数据，例如：text、image
 */
class PAGAnimPlayer(var pagView: PAGView, var pagFile: PAGFile) {

	companion object {
		private const val TAG = "PAGAnimPlayer"

		/**
		 * True on API 23 and up; on older devices init skips audio and only the animation plays.
		 */
		fun isAudioSupported() : Boolean {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
		}
	}
	private var audioDispatcher : PagMetaApplier = PagMetaApplier()

	/**
	 * Handed to PagAudioPlayer when init creates it, so it must be set before init to reach the
	 * audio player.
	 */
	private var eventProxy : TaskPoster? = null
	private var audioController : PagAudioPlayer? = null
	private var stateMachine = PAGStateMachine()

	fun setEventProxy(eventProxy: TaskPoster) {
		this.eventProxy = eventProxy
	}

	@UiThread
	fun applyEdits(henceMetaInfo: HashMap<String, PagMetaInfo>) {

		audioDispatcher.applyToFile(pagFile, henceMetaInfo)

		pagView.flush()
	}

	@UiThread
	fun applyFlags( pagFile: PAGFile, flags: HashMap<String, Boolean>) {
		audioDispatcher.applyVisibility(pagFile, flags)
	}

	@UiThread
	fun setRepeatCount(count: Int) {
		pagView.setRepeatCount(count)
	}

	private fun hasNoAudio(pagFile: PAGFile) : Boolean {
		// A null buffer counts as capacity 0, so missing and empty tracks both mean no audio.
		return (pagFile.audioBytes()?.capacity()?: 0) <= 0
	}

	@UiThread
	fun init(async: Boolean, callback: (Boolean)->Unit) {

		if (!stateMachine.checkCommand(CMD.TO_INIT)) {
			callback(false)
			return
		}

		pagView.composition = pagFile

		// 循环播放时，让音频从头重新播放
		pagView.addListener(PagListenerAdapter(object: PagRepeatListener {
			override fun onRepeat(pagView: PAGView) {
				audioController?.seekTo(0.0)
				audioController?.play()
			}
		}))

		// 对没有音轨的 pag 跳过
		if ( hasNoAudio( pagFile) ) {
			LogUtil.i( TAG, "[Init] empty audio data.")
			// The skip paths still reach INIT and report success, leaving audioController null so
			// every later audio call is a no-op.
			stateMachine.transitionTo(STATE.INIT)
			callback(true)
			return
		}

		if (!isAudioSupported()) {
			LogUtil.i( TAG, "[Init] don't support audio. current build:${Build.VERSION.SDK_INT}, should above 23.")
			stateMachine.transitionTo(STATE.INIT)
			callback(true)
			return
		}

		audioController = PagAudioPlayer(pagFile, eventProxy)


		// In both modes INIT is set only inside the audio player's completion callback, so play
		// before it fires is refused.
		if (async) {

			audioController?.initWithAsync {
				stateMachine.transitionTo(STATE.INIT)
				callback(true)
			}
		} else {
			audioController?.initPlayer {
				stateMachine.transitionTo(STATE.INIT)
				callback(true)
			}
		}
	}

	@UiThread
	fun play() {
		if (stateMachine.checkCommand(CMD.TO_PLAY)) {
			pagView.play()
			audioController?.play()
			stateMachine.transitionTo(STATE.PLAY)
		}
	}

	@UiThread
	fun stop() {
		if (stateMachine.checkCommand(CMD.TO_STOP)) {
			pagView.stop()
			audioController?.stop()
			stateMachine.transitionTo(STATE.STOP)
		}
	}

	@UiThread
	fun release() {
		if (stateMachine.checkCommand(CMD.TO_RELEASE)) {
			audioController?.release()
			audioController = null
			stateMachine.transitionTo(STATE.RELEASE)
		}
	}

	@UiThread
	fun seek(progress: Double) {
		// Allowed in INIT, PLAY and STOP, and leaves the state unchanged.
		if (stateMachine.checkCommand( CMD.TO_SEEK)) {
			pagView.progress = progress
			audioController?.seekTo(progress)
		}
	}
}
