package com.zenvilio.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the application context.
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface Application {}
