/*
 * Describes a named operation, either set or add, applied to an integer field with an integer
 * value.
 */
package app.bridge

abstract class Mutation(@JvmField val opName: String, @JvmField val field: Int, @JvmField val value: Int) {
    class SetMutation(field: Int, value: Int) : Mutation("set", field, value)
    class AddMutation(field: Int, value: Int) : Mutation("add", field, value)
}
