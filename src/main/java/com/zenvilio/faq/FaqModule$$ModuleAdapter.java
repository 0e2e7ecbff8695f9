/*
 * Describes FaqModule to Dagger's runtime: FaqActivity's members are its only injection target, it
 * contributes no bindings, and newModule creates the module.
 */
package com.zenvilio.faq;

import dagger.internal.ModuleAdapter;

public final class FaqModule$$ModuleAdapter extends ModuleAdapter<FaqModule> {
  private static final String[] INJECTS = { "members/com.zenvilio.faq.FaqActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FaqModule$$ModuleAdapter() {
    // overrides, complete and library are all false, matching complete = false on FaqModule.
    super(FaqModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public FaqModule newModule() {
    return new FaqModule();
  }
}
