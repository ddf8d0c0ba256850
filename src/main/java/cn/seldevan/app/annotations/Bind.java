/*
 * Runtime annotation that carries a view resource id for a field.
 */
package cn.seldevan.app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Bind {
    int value() default -1;
}
