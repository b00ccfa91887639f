/*
 * Empty abstract base for view hosts; ViewHostDefault is its concrete subclass.
 */
package view.host;

// View 宿主的基类
public abstract class ViewHostBase {

    public static class ViewHostDefault extends ViewHostBase {
    }
}
