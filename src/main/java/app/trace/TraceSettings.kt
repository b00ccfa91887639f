package app.trace

/**
 * The trace settings TraceManager holds from its start.
 */
class TraceSettings
