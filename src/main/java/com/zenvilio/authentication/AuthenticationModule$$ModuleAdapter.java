/*
 * Gives the graph AuthenticationModule's options and a way to create it; the module adds no
 * bindings of its own.
 */
package com.zenvilio.authentication;

import dagger.internal.ModuleAdapter;

public final class AuthenticationModule$$ModuleAdapter extends ModuleAdapter<AuthenticationModule> {
  /**
   * The key matches the injects list in AuthenticationModule.
   */
  private static final String[] INJECTS = { "members/com.zenvilio.authentication.LoginOrRegisterActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AuthenticationModule$$ModuleAdapter() {
    // overrides, complete and library are all false; the false complete lets unresolved
    // dependencies come from the parent graphs.
    super(AuthenticationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public AuthenticationModule newModule() {
    return new AuthenticationModule();
  }
}
