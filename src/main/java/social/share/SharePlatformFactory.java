/*
 * Builds SharePlatform instances and reports which platform, share and login targets it matches.
 */
package social.share;

import android.content.Context;

public interface SharePlatformFactory {

    //平台ID
    int getPlatformTarget();

    SharePlatform create(Context context, int platform);

    // 检测分享渠道是否匹配
    boolean checkShareTarget(int shareTarget);

    // 检测登录渠道是否匹配
    boolean checkLoginTarget(int loginTarget);

}
