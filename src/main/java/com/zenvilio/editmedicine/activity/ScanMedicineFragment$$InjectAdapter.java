/*
 * Builds ScanMedicineFragment instances for the Dagger object graph and fills their repository
 * field. attach asks the linker for the MedicineMetadataRepository binding, and getDependencies
 * reports that binding as needed for members injection. get constructs a fragment and then runs
 * injectMembers on it. attach has to run before get or injectMembers, because the repository
 * binding stays null until then.
 */
package com.zenvilio.editmedicine.activity;

import com.zenvilio.core.metadata.MedicineMetadataRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for {@code ScanMedicineFragment}.
 */
public final class ScanMedicineFragment$$InjectAdapter extends Binding<ScanMedicineFragment>
    implements Provider<ScanMedicineFragment>, MembersInjector<ScanMedicineFragment> {
  private Binding<MedicineMetadataRepository> repository;

  public ScanMedicineFragment$$InjectAdapter() {
    // The false flag marks the binding as non-singleton, so each get call builds a new fragment.
    super("com.zenvilio.editmedicine.activity.ScanMedicineFragment", "members/com.zenvilio.editmedicine.activity.ScanMedicineFragment", false, ScanMedicineFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    repository = (Binding<MedicineMetadataRepository>) linker.requestBinding("com.zenvilio.core.metadata.MedicineMetadataRepository", ScanMedicineFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(repository);
  }

  @Override
  public ScanMedicineFragment get() {
    ScanMedicineFragment result = new ScanMedicineFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ScanMedicineFragment object) {
    object.repository = repository.get();
  }

}
