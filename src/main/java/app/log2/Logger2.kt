/*
 * Declares tag-and-message logging calls by level, with an error variant taking a throwable.
 */
package app.log2

public interface Logger2 {
    public fun d(tag: String, msg: String)

    public fun i(tag: String, msg: String)

    public fun e(tag: String, msg: String)

    public fun e(tag: String, msg: String, throwable: Throwable)
}
