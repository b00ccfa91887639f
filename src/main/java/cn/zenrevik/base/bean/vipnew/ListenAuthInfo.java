/*
 * Listen-side quality authorization. Returning true from isUseLastInfo makes QualityAuthInfo take
 * the rank and extra info from the last added entry.
 */
package cn.zenrevik.base.bean.vipnew;

import module.app.core.vip.DownloadModel.AuthQuality;

public class ListenAuthInfo extends QualityAuthInfo {
    private static final long serialVersionUID = -8041340481673651819L;

    public ListenAuthInfo(AuthQuality authQuality) {
        super(authQuality);
    }

    @Override
    public boolean isUseLastInfo() {
        return true;
    }
}
