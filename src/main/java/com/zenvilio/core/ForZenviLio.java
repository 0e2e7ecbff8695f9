/*
 * Runtime-retained JSR-330 qualifier for telling apart injected bindings of the same type.
 */
package com.zenvilio.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForZenviLio {
}
