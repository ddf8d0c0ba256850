/*
 * Runtime annotation that lists the notification names a method observes.
 */
package cn.seldevan.app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Observe {
    String[] value();
}
