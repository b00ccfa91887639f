/*
 * Abstract fragment base whose subclasses must be Refreshable and must report the RootTab they
 * belong to.
 */
package cn.zenrevik.tingshu.sv.component.ui.app.main;

import cn.zenrevik.tingshu.sv.component.service.root.RootTab;

import roottab.Refreshable;

import org.jetbrains.annotations.NotNull;

public abstract class MainRootSubFragment extends MainBaseFragment implements Refreshable {

    @NotNull
    public abstract RootTab getRootTab();
}
