// Stand-in for ARouter's com.alibaba.android.arouter.facade.annotation.Route (arouter-annotation).
// Kept at RUNTIME so that the ARouter stand-in can find the activity that carries a path.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /** Path of the route, e.g. "/module/SomeActivity". */
    String path();

    /** Group of the route; the first path segment when empty. */
    String group() default "";

    String name() default "";

    int extras() default Integer.MIN_VALUE;

    int priority() default -1;
}
