/*
 * Layout resource IDs held as compile-time int constants, inlined into callers when they are
 * compiled.
 */
package app.resources5;

public final class LayoutRes2 {
    public static final int activity_evvivo_debug = 2131492894;

    public static final int dialog_project_version = 2131492962;

}
