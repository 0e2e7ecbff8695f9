package com.zenvilio.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for {@link android.content.Context} dependencies that must be an activity's context.
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ActivityContext {}
