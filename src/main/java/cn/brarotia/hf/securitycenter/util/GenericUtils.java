/*
 * Reads only the direct superclass, so it works for a class declared like Foo extends Base<Bar>,
 * not for a raw Base or a type variable.
 */
package cn.brarotia.hf.securitycenter.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Creates the i-th type argument of an object's generic superclass; null when it cannot. */
public class GenericUtils {
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Object o, int i) {
        if (o == null) {
            return null;
        }
        try {
            Type type = o.getClass().getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                return null;
            }
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (i < 0 || i >= args.length) {
                return null;
            }
            Type arg = args[i];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (!(arg instanceof Class)) {
                return null;
            }
            // Needs an accessible no-argument constructor. An argument such as Bar<String> is
            // reduced to its raw class Bar first, and constructor or class-loading failures give
            // null.
            return ((Class<T>) arg).newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
