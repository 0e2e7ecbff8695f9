/*
 * Supplies Dagger with HomeModule's setup: the two member-injection keys it serves, no static
 * injections or included modules, and a factory method that returns a fresh HomeModule.
 */
package com.zenvilio.home.dagger;

import dagger.internal.ModuleAdapter;

public final class HomeModule$$ModuleAdapter extends ModuleAdapter<HomeModule> {
  private static final String[] INJECTS = { "members/com.zenvilio.home.activity.MedicineListActivity", "members/com.zenvilio.home.presenter.SearchViewPresenter", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HomeModule$$ModuleAdapter() {
    super(HomeModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public HomeModule newModule() {
    return new HomeModule();
  }
}
