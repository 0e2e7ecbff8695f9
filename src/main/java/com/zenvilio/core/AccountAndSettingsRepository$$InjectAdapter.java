package com.zenvilio.core;

import com.zenvilio.events.BroadcastEvents;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<AccountAndSettingsRepository>} implementation which satisfies Dagger's
 * infrastructure requirements including: <ul>     <li>Owning the dependency links between
 * {@code AccountAndSettingsRepository} and its dependencies.</li>     <li>Being a {@code
 * Provider<AccountAndSettingsRepository>} and handling creation, scoping and caching.</li>
 * <li>Being a {@code MembersBinder<AccountAndSettingsRepository>} and injecting
 * {@code AccountAndSettingsRepository}'s members.</li>     <li>Being a {@code
 * Binder<AccountAndSettingsRepository>} and plugging into the Linker.</li> </ul>
 */
public final class AccountAndSettingsRepository$$InjectAdapter extends Binding<AccountAndSettingsRepository> implements Provider<AccountAndSettingsRepository> {
    /**
     * Dagger bindings resolved in attach and read each time get is called.
     */
    private Binding<DatabaseEngine> databaseEngine;
    private Binding<BroadcastEvents> events;

    public AccountAndSettingsRepository$$InjectAdapter() {
        // The third argument is false, so this binding is not a singleton and every get builds a
        // new repository.
        super("com.zenvilio.core.AccountAndSettingsRepository", "members/com.zenvilio.core.AccountAndSettingsRepository", false, AccountAndSettingsRepository.class);
    }

    @Override
    public void attach(Linker linker) {
        // The key includes the ForZenviLio qualifier and must match the annotation on the
        // constructor parameter.
        databaseEngine = (Binding<DatabaseEngine>) linker.requestBinding("@com.zenvilio.core.ForZenviLio()/com.zenvilio.core.DatabaseEngine", AccountAndSettingsRepository.class, getClass().getClassLoader());
        events = (Binding<BroadcastEvents>) linker.requestBinding("com.zenvilio.events.BroadcastEvents", AccountAndSettingsRepository.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(databaseEngine);
        getBindings.add(events);
    }

    @Override
    public AccountAndSettingsRepository get() {
        AccountAndSettingsRepository result = new AccountAndSettingsRepository(databaseEngine.get(), events.get());
        return result;
    }

}
