/*
 * Supplies the singleton UserSession to the Dagger 1 graph. attach resolves GlobalPreferences and
 * AccountAndSettingsRepository, getDependencies reports both, and get constructs the session from
 * them. The true flag makes the graph keep one instance, so the constructor's stored-identity
 * lookup runs once per graph.
 */
package com.zenvilio.core;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link UserSession}.
 */
public final class UserSession$$InjectAdapter extends Binding<UserSession>
    implements Provider<UserSession> {
  private Binding<GlobalPreferences> globalPreferences;
  private Binding<AccountAndSettingsRepository> repository;

  public UserSession$$InjectAdapter() {
    super("com.zenvilio.core.UserSession",
        "members/com.zenvilio.core.UserSession", true,
        UserSession.class);
  }

  @Override
  public void attach(Linker linker) {
    globalPreferences =
      (Binding<GlobalPreferences>) linker.requestBinding("com.zenvilio.core.GlobalPreferences", UserSession.class, getClass().getClassLoader());
    repository =
      (Binding<AccountAndSettingsRepository>) linker.requestBinding("com.zenvilio.core.AccountAndSettingsRepository", UserSession.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(globalPreferences);
    getBindings.add(repository);
  }

  @Override
  public UserSession get() {
    // The argument order matches UserSession's constructor: preferences first, then the
    // repository.
    UserSession result = new UserSession(globalPreferences.get(),
        repository.get());
    return result;
  }

}
