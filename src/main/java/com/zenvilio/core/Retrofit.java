package com.zenvilio.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier annotation for injection of an Retrofit.
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface Retrofit { }
