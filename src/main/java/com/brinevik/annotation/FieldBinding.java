/*
 * Runtime-kept field annotation carrying a text, a style (default 1) and a position (default 0),
 * readable through reflection.
 */
package com.brinevik.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段绑定注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public  @interface FieldBinding {
    String text() default "";
    int style() default 1;
    int position() default 0x00;
}
