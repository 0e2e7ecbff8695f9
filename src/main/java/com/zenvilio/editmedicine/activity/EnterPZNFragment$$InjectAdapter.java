package com.zenvilio.editmedicine.activity;

import com.zenvilio.core.metadata.MedicineMetadataRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This binding was created based on the field annotation {@literal @}{@link javax.inject.Inject}
 * on the field {@link com.zenvilio.editmedicine.activity.EnterPZNFragment#metadataRepository}.
 *
 */
public final class EnterPZNFragment$$InjectAdapter extends Binding<EnterPZNFragment> implements Provider<EnterPZNFragment>, MembersInjector<EnterPZNFragment> {

    /**
     * Resolved in attach. Stays null until the linker has called it.
     */
    private Binding<com.zenvilio.core.metadata.MedicineMetadataRepository> metadataRepository;

    /**
     * Creates a non-singleton binding for the fragment's provider and members keys.
     */
    public EnterPZNFragment$$InjectAdapter() {
        // The provide key and the members key both name the fragment. false makes this binding
        // non-singleton, so each get() builds a new fragment.
        super("com.zenvilio.editmedicine.activity.EnterPZNFragment", "members/com.zenvilio.editmedicine.activity.EnterPZNFragment", false, com.zenvilio.editmedicine.activity.EnterPZNFragment.class);
    }

    /**
     * The {@link #attach} method retrieves a reference to the {@link Binding} for your field.
     *
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The fragment class is passed as the type that requires the repository binding.
        metadataRepository = (Binding<com.zenvilio.core.metadata.MedicineMetadataRepository>) linker.requestBinding("com.zenvilio.core.metadata.MedicineMetadataRepository", com.zenvilio.editmedicine.activity.EnterPZNFragment.class, getClass().getClassLoader());
    }

    /**
     * Adds the binding of the field metadataRepository to the members-injection dependencies.
     *
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members injection has a dependency. The no-argument constructor needs none, so
        // getBindings gets nothing.
        injectMembersBindings.add(metadataRepository);
    }

    /**
     * Creates a new instance and injects its members.
     *
     * {@inheritDoc}
     *
     */
    @Override
    public EnterPZNFragment get() {
        // Builds the fragment through its no-argument constructor, then fills the @Inject field.
        EnterPZNFragment result = new EnterPZNFragment();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void injectMembers(EnterPZNFragment object) {
        // Throws a NullPointerException if attach has not run, because the binding field is still
        // null.
        object.metadataRepository = metadataRepository.get();
    }

}
