package com.zenvilio.core;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<CurrentAccountMedicineRepository>} implementation which satisfies Dagger's
 * infrastructure requirements including: <ul>     <li>Owning the dependency links between
 * {@code CurrentAccountMedicineRepository} and its dependencies.</li>     <li>Being a {@code
 * Provider<CurrentAccountMedicineRepository>} and handling creation, scoping and caching.</li>
 * <li>Being a {@code MembersBinder<CurrentAccountMedicineRepository>} and injecting
 * {@code CurrentAccountMedicineRepository}'s members.</li>     <li>Being a {@code
 * Binder<CurrentAccountMedicineRepository>} and plugging into the Linker.</li>
 * </ul>
 */
public final class CurrentAccountMedicineRepository$$InjectAdapter extends Binding<CurrentAccountMedicineRepository> implements Provider<CurrentAccountMedicineRepository> {
    /**
     * Dagger bindings resolved in attach and read each time get is called.
     */
    private Binding<UserSession> userSession;
    private Binding<MedicineRepository> repository;

    public CurrentAccountMedicineRepository$$InjectAdapter() {
        // The third argument is false, so this binding is not a singleton and every get builds a
        // new repository.
        super("com.zenvilio.core.CurrentAccountMedicineRepository", "members/com.zenvilio.core.CurrentAccountMedicineRepository", false, CurrentAccountMedicineRepository.class);
    }

    @Override
    public void attach(Linker linker) {
        // Key strings carry no qualifier and must match the plain constructor parameter types.
        userSession = (Binding<UserSession>) linker.requestBinding("com.zenvilio.core.UserSession", CurrentAccountMedicineRepository.class, getClass().getClassLoader());
        repository = (Binding<MedicineRepository>) linker.requestBinding("com.zenvilio.core.MedicineRepository", CurrentAccountMedicineRepository.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(userSession);
        getBindings.add(repository);
    }

    @Override
    public CurrentAccountMedicineRepository get() {
        CurrentAccountMedicineRepository result = new CurrentAccountMedicineRepository(userSession.get(), repository.get());
        return result;
    }

}
