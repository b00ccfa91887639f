/*
 * Pairs each link action with the handler it was built with. all() gives every entry in
 * declaration order, and handler() hands out that entry's handler.
 */
package cn.zenrevik.tingshu.sv.business.scheme.handler.base

import app.scheme.CallShareSchemeHandler
import app.scheme.CertificateSchemeHandler
import app.scheme.EvvivoSchemeHandler
import app.scheme.EvvivoViewSchemeHandler
import app.scheme.HomePageSchemeHandler
import app.scheme.MovieContainerSchemeHandler
import app.scheme.NovelDetailSchemeHandler
import app.scheme.RootTabSchemeHandler
import app.scheme.ScanQrCodeSchemeHandler
import app.scheme.StoryReaderSchemeHandler
import app.scheme.WebViewSchemeHandler
import handler.SchemeHandler

/**
 * The link handlers that SchemeHandlerManager registers, one per action.
 */
enum class SchemeHandlerEnum(private val handler: SchemeHandler) {
    /**
     * The handlers are referenced without construction, so every handler() call on one entry
     * returns the same instance.
     */
    CALL_SHARE(CallShareSchemeHandler),
    CERTIFICATE(CertificateSchemeHandler),
    EVVIVO(EvvivoSchemeHandler),
    EVVIVO_VIEW(EvvivoViewSchemeHandler),
    HOME_PAGE(HomePageSchemeHandler),
    MOVIE_CONTAINER(MovieContainerSchemeHandler),
    NOVEL_DETAIL(NovelDetailSchemeHandler),
    ROOT_TAB(RootTabSchemeHandler),
    SCAN_QR_CODE(ScanQrCodeSchemeHandler),
    STORY_READER(StoryReaderSchemeHandler),
    WEB_VIEW(WebViewSchemeHandler);

    fun handler(): SchemeHandler = handler

    companion object {
        @JvmStatic
        fun all(): List<SchemeHandlerEnum> = entries
    }
}
