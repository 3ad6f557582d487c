/*
 * Field marker that AppUtils' Gson exclusion strategy reads at runtime to omit the field when
 * serializing.
 */
package com.belteza.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SkipSerialization {
}
