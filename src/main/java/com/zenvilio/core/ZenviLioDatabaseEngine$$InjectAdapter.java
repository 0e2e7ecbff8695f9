package com.zenvilio.core;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} from {@link com.zenvilio.core.ZenviLioDatabaseEngine}'s
 * constructor to {@link javax.inject.Provider}.
 */
public final class ZenviLioDatabaseEngine$$InjectAdapter extends Binding<ZenviLioDatabaseEngine> implements Provider<ZenviLioDatabaseEngine> {
  /**
   * Bindings for the two constructor arguments; attach fills them in before get is called.
   */
  private Binding<Context> applicationContext;
  private Binding<DbSettings> dbSettings;

  public ZenviLioDatabaseEngine$$InjectAdapter() {
    super("com.zenvilio.core.ZenviLioDatabaseEngine", "members/com.zenvilio.core.ZenviLioDatabaseEngine", false, ZenviLioDatabaseEngine.class);
  }

  /**
   * Attach to {@link dagger.internal.Binding#get} and {@link dagger.internal.Binding#injectMembers}.
   */
  @Override
  public void attach(Linker linker) {
    // The @Application qualifier is part of the key, so only a Context bound with that qualifier
    // matches.
    applicationContext = (Binding<Context>)linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", ZenviLioDatabaseEngine.class, getClass().getClassLoader());
    dbSettings = (Binding<DbSettings>)linker.requestBinding("com.zenvilio.core.DbSettings", ZenviLioDatabaseEngine.class, getClass().getClassLoader());
  }

  /**
   * Add this binding's dependencies to {@code dependencies}. Require all
   * injected constructors, injectable fields and their types, and all
   * transitive dependencies. Used to calculate the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both constructor arguments are get-time dependencies; no members are injected.
    getBindings.add(applicationContext);
    getBindings.add(dbSettings);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public ZenviLioDatabaseEngine get() {
    // Each call builds a new engine with its own open helper.
    ZenviLioDatabaseEngine result = new ZenviLioDatabaseEngine(applicationContext.get(), dbSettings.get());
    return result;
  }
}
