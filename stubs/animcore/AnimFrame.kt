// Stand-in for the AnimPlayer SDK (com.tencent.qgame.animplayer, the alpha-video animation player;
// here under the short package the project names): written from this project's callers; not the
// vendor's code.
package animcore

/** The description of one rendered frame that the player hands to its listener with the frame. */
class AnimFrame(val frameIndex: Int)
