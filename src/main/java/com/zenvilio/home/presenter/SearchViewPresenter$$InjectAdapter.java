/*
 * Builds SearchViewPresenter instances for the Dagger graph through constructor injection. The
 * linker first calls attach, which looks up the adapter, toaster and navigator bindings by their
 * key strings. getDependencies then reports all three as get-bindings, and get resolves each one
 * and passes it to the constructor.
 */
package com.zenvilio.home.presenter;

import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.Toaster;
import com.zenvilio.home.adapter.MedicineArrayAdapter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SearchViewPresenter}.
 */
public final class SearchViewPresenter$$InjectAdapter extends Binding<SearchViewPresenter> implements Provider<SearchViewPresenter> {
    private  Binding<MedicineArrayAdapter> filteredMedicineAdapter;
    private  Binding<Toaster> toaster;
    private  Binding<ActivityNavigator> navigator;

    public SearchViewPresenter$$InjectAdapter() {
        // The first key is the provide key and the second the members key; false marks the binding
        // as not a singleton, so each get call builds a new presenter.
        super("com.zenvilio.home.presenter.SearchViewPresenter", "members/com.zenvilio.home.presenter.SearchViewPresenter", false, SearchViewPresenter.class);
    }

    @Override
    public void attach(Linker linker) {
        filteredMedicineAdapter = (Binding<MedicineArrayAdapter>) linker.requestBinding("com.zenvilio.home.adapter.MedicineArrayAdapter", SearchViewPresenter.class, getClass().getClassLoader());
        toaster = (Binding<Toaster>) linker.requestBinding("com.zenvilio.core.Toaster", SearchViewPresenter.class, getClass().getClassLoader());
        navigator = (Binding<ActivityNavigator>) linker.requestBinding("com.zenvilio.core.ActivityNavigator", SearchViewPresenter.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(filteredMedicineAdapter);
        getBindings.add(toaster);
        getBindings.add(navigator);
    }

    @Override
    public SearchViewPresenter get() {
        // The argument order must match the constructor (adapter, toaster, navigator), and attach
        // must have run first or these fields are still null.
        SearchViewPresenter result = new SearchViewPresenter(filteredMedicineAdapter.get(), toaster.get(), navigator.get());
        return result;
    }

}
