/*
 * Base for container wrappers: holds the shared ElbeTix context and supplies do-nothing attach and
 * detach defaults that subclasses override.
 */
package com.lordaren.lib_elbetix_core.containview;

import com.lordaren.lib_elbetix_core.engine.ElbeTixContext;

public abstract class ContainViewWrapper implements IContainViewWrapper{

    public ElbeTixContext mElbeTixContext;

    public ContainViewWrapper(ElbeTixContext elbeTixContext) {
        this.mElbeTixContext = elbeTixContext;
    }

    @Override
    public IContainViewWrapper attachView() {
        return null;
    }

    @Override
    public void detachView() {

    }
}
