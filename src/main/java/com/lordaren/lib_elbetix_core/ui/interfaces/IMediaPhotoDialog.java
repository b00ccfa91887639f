package com.lordaren.lib_elbetix_core.ui.interfaces;

import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction;

/**
 * The page's picture choosing dialog, answering the page's choose-picture call.
 */
public interface IMediaPhotoDialog {

    void openPicChooseDialog(IElbeTixAction cmdApi);
}
