/*
 * A function item that uses the click-module drawable as its icon when the parent class reports
 * icon id 0.
 */
package app.view.module;

import bee.DrawableRes2;

public final class ClickIconModule extends FunctionItem {

    @Override
    public int getIconRes() {
        int res = super.getIconRes();
        return res == 0 ? DrawableRes2.bee_icon_module_click : res;
    }

    @Override
    public boolean hasView() {
        throw null;
    }

}
