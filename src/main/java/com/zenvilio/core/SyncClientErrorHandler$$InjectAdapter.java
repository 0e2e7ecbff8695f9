/*
 * Supplies SyncClientErrorHandler to the Dagger 1 graph. attach resolves the BroadcastEvents
 * binding, getDependencies reports it as a constructor dependency, and get constructs a handler
 * from it. The false flag leaves the binding unscoped, and get creates a new handler on each call.
 */
package com.zenvilio.core;

import com.zenvilio.events.BroadcastEvents;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SyncClientErrorHandler}.
 */
public final class SyncClientErrorHandler$$InjectAdapter
  extends Binding<SyncClientErrorHandler>
  implements Provider<SyncClientErrorHandler> {
  private Binding<BroadcastEvents> events;

  public SyncClientErrorHandler$$InjectAdapter() {
    super("com.zenvilio.core.SyncClientErrorHandler",
        "members/com.zenvilio.core.SyncClientErrorHandler", false,
        SyncClientErrorHandler.class);
  }

  @Override
  public void attach(Linker linker) {
    events =
      (Binding<BroadcastEvents>) linker.requestBinding("com.zenvilio.events.BroadcastEvents", SyncClientErrorHandler.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only constructor dependencies are listed; the members-injection set stays empty because the
    // class has no injected fields.
    getBindings.add(events);
  }

  @Override
  public SyncClientErrorHandler get() {
    SyncClientErrorHandler result = new SyncClientErrorHandler(events.get());
    return result;
  }

}
