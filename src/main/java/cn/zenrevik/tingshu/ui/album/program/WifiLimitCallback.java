/*
 * Dialog callback tied to one DetailPageContentFragment: a result of 0 reloads its first page as a
 * reconnect, and any other result is ignored.
 */
package cn.zenrevik.tingshu.ui.album.program;

import cn.zenrevik.ui.utils.KeyboardUtils;

class WifiLimitCallback implements KeyboardUtils.DialogCallback {
    final DetailPageContentFragment fragment;

    WifiLimitCallback(DetailPageContentFragment detailPageContentFragment) {
        this.fragment = detailPageContentFragment;
    }

    @Override
    public void onResult(int i2) {
        if (i2 == 0) {
            this.fragment.loadListData(true);
        }
    }
}
