package bee;

import cn.zenrevik.tingshu.lite.R;

/**
 * View ids of the design inspector (bee), as the app's R holds them.
 */
public final class ViewIds {
    public static final int bee_empty_view_id = R.id.bee_empty_view_id;

    private ViewIds() {
    }
}
