package com.zenvilio.editmedicine;

import com.zenvilio.core.Toaster;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@link EditDetailsFragment} and injects its
 * dependencies.
 */
public final class EditDetailsFragment$$InjectAdapter extends Binding<EditDetailsFragment>
        implements Provider<EditDetailsFragment>, MembersInjector<EditDetailsFragment> {
    /**
     * Binding for the single injected field, linked in attach.
     */
    private Binding<Toaster> toaster;

    public EditDetailsFragment$$InjectAdapter() {
        super("com.zenvilio.editmedicine.EditDetailsFragment", "members/com.zenvilio.editmedicine.EditDetailsFragment", false, EditDetailsFragment.class);
    }

    /**
     * Requests the bindings of this type's dependencies from the {@link Linker}.
     */
    @Override
    public void attach(Linker linker) {
        // The key string is the fully qualified type name and must match the Toaster binding
        // exactly.
        toaster = (Binding<Toaster>) linker.requestBinding("com.zenvilio.core.Toaster", EditDetailsFragment.class, getClass().getClassLoader());
    }

    /**
     * Add this binding's direct dependencies to the given set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(toaster);
    }

    /**
     * Returns a fully-injected instance of this binding's key.
     */
    @Override
    public EditDetailsFragment get() {
        EditDetailsFragment result = new EditDetailsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields of {@code object}.
     */
    @Override
    public void injectMembers(EditDetailsFragment object) {
        // Only toaster is set. The medicine and listener fields are left for onAttach to fill.
        object.toaster = toaster.get();
    }

}
