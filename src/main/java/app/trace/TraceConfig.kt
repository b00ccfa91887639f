package app.trace

/**
 * The trace configuration, available once tracing is initialised.
 */
class TraceConfig
