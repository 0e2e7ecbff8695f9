/*
 * Dagger binding that builds EntityChangesRepository. attach looks up the qualified DatabaseEngine
 * binding, getDependencies reports it, and get constructs a repository from its value. attach has
 * to run before get, since databaseEngine stays null until then.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.DatabaseEngine;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EntityChangesRepository$$InjectAdapter
        extends Binding<EntityChangesRepository> implements Provider<EntityChangesRepository> {
  private Binding<DatabaseEngine> databaseEngine;

  public EntityChangesRepository$$InjectAdapter() {
    // The false flag leaves the binding unscoped, so each get() call creates a separate
    // repository.
    super("com.zenvilio.core.sync.EntityChangesRepository", "members/com.zenvilio.core.sync.EntityChangesRepository", false, EntityChangesRepository.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key names the @ForZenviLio qualifier, so it must match the qualified
    // DatabaseEngine binding or linking fails.
    databaseEngine = (Binding<DatabaseEngine>)linker.requestBinding("@com.zenvilio.core.ForZenviLio()/com.zenvilio.core.DatabaseEngine", EntityChangesRepository.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseEngine);
  }

  @Override
  public EntityChangesRepository get() {
    EntityChangesRepository result = new EntityChangesRepository(databaseEngine.get());
    return result;
  }

}
