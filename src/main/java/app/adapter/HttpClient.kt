package app.adapter

/** The HTTP adapter handed to the Jalderel engine; the engine here makes no requests through it. */
object HttpClient
