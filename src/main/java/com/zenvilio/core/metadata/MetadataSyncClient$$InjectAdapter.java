/*
 * Builds MetadataSyncClient from a service connection factory and the application Context. attach
 * must run before get, since it resolves both bindings; getDependencies reports them so the graph
 * links them before construction.
 */
package com.zenvilio.core.metadata;

import android.content.Context;

import com.zenvilio.core.serviceutils.LocalServiceConnectionFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link dagger.internal.Binding Binding} for
 * {@link com.zenvilio.core.metadata.MetadataSyncClient
 * MetadataSyncClient}.
 */
public final class MetadataSyncClient$$InjectAdapter extends Binding<MetadataSyncClient> implements Provider<MetadataSyncClient> {
    private Binding<LocalServiceConnectionFactory> connectionFactory;
    private Binding<Context> context;

    public MetadataSyncClient$$InjectAdapter() {
        super("com.zenvilio.core.metadata.MetadataSyncClient", "members/com.zenvilio.core.metadata.MetadataSyncClient", false, MetadataSyncClient.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        connectionFactory = (Binding<LocalServiceConnectionFactory>) linker.requestBinding("com.zenvilio.core.serviceutils.LocalServiceConnectionFactory", MetadataSyncClient.class, getClass().getClassLoader());
        // Only a Context bound under the Application qualifier satisfies this key.
        context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", MetadataSyncClient.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(connectionFactory);
        getBindings.add(context);
    }

    @Override
    public MetadataSyncClient get() {
        // The arguments follow the constructor's order: the connection factory, then the Context.
        MetadataSyncClient result = new MetadataSyncClient(connectionFactory.get(), context.get());
        return result;
    }

}
