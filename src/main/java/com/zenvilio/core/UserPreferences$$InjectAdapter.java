/*
 * Supplies UserPreferences to the Dagger 1 graph. attach resolves the account-id provider and
 * SharedPreferences bindings, and getDependencies reports both as constructor dependencies. get
 * builds a new instance, passing them in constructor order. The false flag leaves the binding
 * unscoped, so each get returns a new object.
 */
package com.zenvilio.core;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link UserPreferences}.
 */
public final class UserPreferences$$InjectAdapter
  extends Binding<UserPreferences>
  implements Provider<UserPreferences> {
  private Binding<CurrentAccountIdProvider> idProvider;
  private Binding<SharedPreferences> preferences;

  public UserPreferences$$InjectAdapter() {
    super("com.zenvilio.core.UserPreferences",
        "members/com.zenvilio.core.UserPreferences", false,
        UserPreferences.class);
  }

  @Override
  public void attach(Linker linker) {
    // Requested by interface type, so whichever binding the graph holds for
    // CurrentAccountIdProvider is injected.
    idProvider =
      (Binding<CurrentAccountIdProvider>) linker.requestBinding("com.zenvilio.core.CurrentAccountIdProvider", UserPreferences.class, getClass().getClassLoader());
    preferences =
      (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", UserPreferences.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(idProvider);
    getBindings.add(preferences);
  }

  @Override
  public UserPreferences get() {
    UserPreferences result = new UserPreferences(idProvider.get(),
        preferences.get());
    return result;
  }

}
