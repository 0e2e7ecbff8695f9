/*
 * Qualifier annotation, kept at runtime, that tells apart injected bindings of the same type.
 */
package com.zenvilio.core.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ForMedicineMetadata {
}
