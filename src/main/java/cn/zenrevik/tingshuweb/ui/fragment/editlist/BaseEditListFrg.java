/*
 * Fixes the presenter type to the plain edit presenter, so subclasses choose only the model and
 * item types.
 */
package cn.zenrevik.tingshuweb.ui.fragment.editlist;

import cn.zenrevik.tingshu.bean.BaseBean;

import lib.app.tingshu.mvp.contract.EditListContract;
import lib.app.tingshu.mvp.contract.ListContract;

public abstract class BaseEditListFrg<M extends ListContract.Model, T extends BaseBean>
        extends BaseEditListFrgOrigin<M, T, EditListContract.EditPresenter> {
}
