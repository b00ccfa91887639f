package params

/**
 * The parameters a page is entered with (which tab to show first, ...); each page's params are a
 * data class over this base.
 */
abstract class EnteredParams
