package jalderel.view

/**
 * The base of the tables that find a page's parts by the page's id.
 */
abstract class ObserverRegistry
