// Stand-in for the Tencent ad SDK's shake-scroll widget (com.tencent.ams), written from this project's
// caller (app.quatenia.QuateNiaComponent); not the vendor's code. The ad SDK is not rebuilt: no
// sensor is read and no JS engine runs here.
package com.tencent.ams.music.widget;

/** The scroll state the widget reports; the project names none of its values. */
public enum ShakeScrollState {
}
