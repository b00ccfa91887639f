// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: a view that holds its component.
package com.taobao.weex.ui.view;

public interface IRenderStatus<T> {
    void holdComponent(T component);
}
