/*
 * Dagger binding that builds GlobalPreferences. attach asks the linker for the SharedPreferences
 * binding, getDependencies reports it as a required dependency, and get creates the instance from
 * it. attach must run before get, or the field is still null.
 */
package com.zenvilio.core;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GlobalPreferences$$InjectAdapter extends Binding<GlobalPreferences> implements Provider<GlobalPreferences> {
  private Binding<SharedPreferences> sharedPreferences;

  public GlobalPreferences$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag (true,
    // matching the @Singleton class) and the class that requires the binding.
    super("com.zenvilio.core.GlobalPreferences", "members/com.zenvilio.core.GlobalPreferences", true, GlobalPreferences.class);
  }

  @Override public void attach(Linker linker) {
    sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", GlobalPreferences.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sharedPreferences);
  }

  @Override public GlobalPreferences get() {
    // Resolves the SharedPreferences dependency on every call and passes it to the constructor.
    GlobalPreferences result = new GlobalPreferences(sharedPreferences.get());

    return result;
  }
}
