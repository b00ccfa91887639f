/*
 * Base for values that encode themselves into a ValueWriter, read back from a ValueReader, and
 * describe themselves.
 */
package app.serial

abstract class PackableValue {
    open fun getParent(): PackableValue? = null

    fun appendTo(sb: StringBuilder, i: Int) {}

    abstract fun encode(packer: ValueWriter)

    abstract fun describe(): String

    abstract fun readFrom(unpacker: ValueReader)

    override fun toString(): String = buildString {
        appendTo(this, 0)
    }

    companion object
}
