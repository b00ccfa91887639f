package app.tabs

/**
 * The entry parameters of a tab page (root tab, home channel), handed over through a
 * [ParamsHolder].
 */
abstract class Params
