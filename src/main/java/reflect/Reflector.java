/*
 * Static shortcuts that build a MemberAccessor for a named class member and read or write it,
 * passing on any exception.
 */
package reflect;

/**
 * 反射工具
 */
public class Reflector {

    public static <T> T get(Class<?> claxx, String name) throws Exception {
        MemberAccessor<T> am = new MemberAccessor<T>(claxx, name);
        return am.get();
    }

    public static boolean set(Class<?> claxx, String name, Object value) throws Exception {
        MemberAccessor<Object> am = new MemberAccessor<Object>(claxx, name);
        return am.set(value);
    }

}
