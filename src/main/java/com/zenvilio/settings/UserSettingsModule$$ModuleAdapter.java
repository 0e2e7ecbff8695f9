/*
 * Describes UserSettingsModule to Dagger's runtime by handing ModuleAdapter the module class, the
 * injects keys of the settings activity and the family members dialog, and empty static-injection
 * and include lists.
 */
package com.zenvilio.settings;

import dagger.internal.ModuleAdapter;

/**
 * UserSettingsModule has no no-args constructor, so newModule is not overridden.
 */
public final class UserSettingsModule$$ModuleAdapter extends ModuleAdapter<UserSettingsModule> {
  /**
   * Each key is the class name prefixed with "members/", one for each class in the module's
   * injects list.
   */
  private static final String[] INJECTS = { "members/com.zenvilio.settings.UserSettingsActivity", "members/com.zenvilio.settings.FamilyMembersSettingsDialog", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UserSettingsModule$$ModuleAdapter() {
    // complete is passed as false, matching complete = false on the module annotation.
    super(UserSettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }
}
