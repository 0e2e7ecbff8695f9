package com.zenvilio.core.sync;

import com.zenvilio.core.serviceutils.LocalServiceBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of dependencies and a {@code MembersInjector} of injections
 * for the {@link dagger.ObjectGraph}.
 *
 */
public final class SyncService$$InjectAdapter extends Binding<SyncService> implements Provider<SyncService>, MembersInjector<SyncService> {
  private Binding<SyncRound> syncRound;
  /**
   * Members binding of LocalServiceBase, so the superclass's injected fields are filled as well.
   */
  private Binding<LocalServiceBase> supertype;

  public SyncService$$InjectAdapter() {
    super("com.zenvilio.core.sync.SyncService", "members/com.zenvilio.core.sync.SyncService", false, SyncService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    syncRound = (Binding<SyncRound>) linker.requestBinding("com.zenvilio.core.sync.SyncRound", SyncService.class, getClass().getClassLoader());
    // The false flag lets LocalServiceBase declare no injected fields without failing to link.
    supertype = (Binding<LocalServiceBase>) linker.requestBinding("members/com.zenvilio.core.serviceutils.LocalServiceBase", SyncService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field injections, so they go to injectMembersBindings; the no-arg constructor needs
    // nothing.
    injectMembersBindings.add(syncRound);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<SyncService>}.
   */
  @Override
  public SyncService get() {
    SyncService result = new SyncService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<SyncService>}.
   */
  @Override
  public void injectMembers(SyncService object) {
    // The subclass field is set first, then LocalServiceBase's members.
    object.syncRound = syncRound.get();
    supertype.injectMembers(object);
  }

}
