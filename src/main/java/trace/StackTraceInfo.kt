package trace

/**
 * The stack trace of a reported error cause.
 */
class StackTraceInfo
