/*
 * Builds PreviewDetailsFragment instances and fills in their toaster field from the object graph.
 * attach asks the Linker for the Toaster binding, and getDependencies reports it as a
 * members-injection dependency. After that, get creates a fragment with the no-argument
 * constructor and passes it through injectMembers. The toaster field stays null until attach has
 * run, so get and injectMembers only work after linking.
 */
package com.zenvilio.editmedicine;

import com.zenvilio.core.Toaster;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<PreviewDetailsFragment>} which implements {@link Provider}
 * to inject every {@code @Inject} annotated constructor, field, and method in {@code PreviewDetailsFragment} and its supertypes.
 */
public final class PreviewDetailsFragment$$InjectAdapter extends Binding<PreviewDetailsFragment> implements Provider<PreviewDetailsFragment>, MembersInjector<PreviewDetailsFragment> {
  private Binding<Toaster> toaster;

  public PreviewDetailsFragment$$InjectAdapter() {
    super("com.zenvilio.editmedicine.PreviewDetailsFragment", "members/com.zenvilio.editmedicine.PreviewDetailsFragment", false, PreviewDetailsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key is the plain class name with no qualifier, so any unqualified Toaster binding in the
    // graph satisfies it.
    toaster = (Binding<Toaster>) linker.requestBinding("com.zenvilio.core.Toaster", PreviewDetailsFragment.class, getClass().getClassLoader());
  }

  @Override
  @SuppressWarnings("unchecked")
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The Toaster is added to the members-injection set rather than the get set, because it is set
    // on a field, not passed to a constructor.
    injectMembersBindings.add(toaster);
  }

  @Override
  public PreviewDetailsFragment get() {
    PreviewDetailsFragment result = new PreviewDetailsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreviewDetailsFragment object) {
    // Writes straight into the package-private field, which is why that field is not private.
    object.toaster = toaster.get();
  }
}
