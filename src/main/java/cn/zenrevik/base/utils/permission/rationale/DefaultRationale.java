package cn.zenrevik.base.utils.permission.rationale;

import cn.zenrevik.base.utils.permission.PermissionRationale;

/** Asks the system again without an explanation of its own. */
public class DefaultRationale implements PermissionRationale {
    @Override
    public void onRationale(String[] permissions, Runnable proceed, Runnable cancel) {
        proceed.run();
    }
}
