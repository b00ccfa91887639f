/*
 * Layout resource ids kept as static final int constants, so other code refers to layouts by name
 * rather than by raw number.
 */
package app.resources4;

public final class LayoutIds {
    public static final int fragment_evvivo_instance = 2131492975;
    public static final int layout_coin_hanging_corner = 2131493068;
    public static final int floatview_money_hanging_corner = 2131492967;
    public static final int layout_coin_hanging_corner_task = 2131493070;
    public static final int layout_coin_hanging_corner_complete = 2131493069;
    public static final int fragment_money_hanging_corner = 2131492977;
}
