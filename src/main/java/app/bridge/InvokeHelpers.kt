package app.bridge

import reflect.ClassProxy

/**
 * "newInstance" on a proxy without a target creates the instance; any other name is a method call.
 */
fun ClassProxy.invoke(name: String, vararg args: Any): ClassProxy {
    // Once a target exists, "newInstance" is forwarded to call like any other name.
    return if (name == "newInstance" && target() == null) {
        newInstance(*args)
    } else {
        call(name, *args)
    }
}
