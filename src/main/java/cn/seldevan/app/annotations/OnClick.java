/*
 * Runtime annotation that lists view ids whose clicks call the method.
 */
package cn.seldevan.app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
