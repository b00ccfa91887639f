// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: a view that gives back its component.
package com.taobao.weex.ui.view;

public interface IRenderResult<T> {
    T getComponent();
}
