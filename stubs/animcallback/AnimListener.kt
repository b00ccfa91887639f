// Stand-in for the AnimPlayer SDK (com.tencent.qgame.animplayer, the alpha-video animation player;
// here under the short package the project names): written from this project's callers; not the
// vendor's code.
package animcallback

import animcore.AnimFrame

/** What an AnimView tells about its playback. */
interface AnimListener {
    fun onVideoStart()
    fun onVideoRender(frameIndex: Int, config: AnimFrame?)
    fun onVideoComplete()
    fun onVideoDestroy()
    fun onFailed(errorType: Int, errorMsg: String?)
}
