/*
 * Dagger binding that builds SyncClient. attach requests the LocalServiceConnectionFactory binding
 * and the @Application-qualified Context binding, and getDependencies reports both. get passes
 * them to the constructor and returns a new SyncClient on each call. attach must run before get,
 * or the fields are still null.
 */
package com.zenvilio.core.sync;

import android.content.Context;

import com.zenvilio.core.serviceutils.LocalServiceConnectionFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SyncClient}.
 *
 */
public final class SyncClient$$InjectAdapter
    extends Binding<SyncClient>
    implements Provider<SyncClient>
{

  private Binding<LocalServiceConnectionFactory> connectionFactory;
  private Binding<Context> context;

  public SyncClient$$InjectAdapter()
  {
    // false marks the binding as not a singleton, so each injection point gets its own SyncClient.
    super("com.zenvilio.core.sync.SyncClient", "members/com.zenvilio.core.sync.SyncClient", false, SyncClient.class);
  }

  @Override
  public void attach(Linker linker)
  {
    connectionFactory = (Binding<LocalServiceConnectionFactory>) linker.requestBinding("com.zenvilio.core.serviceutils.LocalServiceConnectionFactory", SyncClient.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", SyncClient.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    getBindings.add(connectionFactory);
    getBindings.add(context);
  }

  @Override
  public SyncClient get()
  {
    // Argument order matches the SyncClient constructor.
    SyncClient result = new SyncClient(connectionFactory.get(), context.get());
    return result;
  }

}
