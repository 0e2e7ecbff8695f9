/*
 * Builds MedicineListActivity instances and fills their eleven package-private @Inject fields for
 * Dagger's runtime graph, with no reflection. The Linker calls attach first, which resolves one
 * Binding per field by its type-name key. getDependencies then reports those bindings so the graph
 * can validate and link them. After that, get or injectMembers copies a value from each binding
 * into the matching field. Calling injectMembers before attach fails, because every binding field
 * is still null.
 */
package com.zenvilio.home.activity;

import com.zenvilio.activity.ActivityLifecycleListener;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.CurrentAccountMedicineRepository;
import com.zenvilio.core.SlidingMenuHelper;
import com.zenvilio.core.Toaster;
import com.zenvilio.core.UserSession;
import com.zenvilio.core.metadata.MetadataSyncClient;
import com.zenvilio.core.metadata.SyncProgressBarPresenter;
import com.zenvilio.core.sync.SyncClient;
import com.zenvilio.home.adapter.MedicineArrayAdapter;
import com.zenvilio.home.presenter.SearchViewPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that provides MedicineListActivity and injects its {@code @Inject} fields.
 */
public final class MedicineListActivity$$InjectAdapter extends Binding<MedicineListActivity> implements Provider<MedicineListActivity>, MembersInjector<MedicineListActivity> {
  /**
   * One binding per injected field, each set in attach and read in injectMembers; the field names
   * match the activity's field names.
   */
  private Binding<CurrentAccountMedicineRepository> medicineRepository;
  private Binding<SearchViewPresenter> searchViewPresenter;
  private Binding<SyncProgressBarPresenter> syncProgressBarPresenter;
  private Binding<ActivityNavigator> navigator;
  private Binding<UserSession> userSession;
  private Binding<MetadataSyncClient> metadataSyncClient;
  private Binding<SyncClient> syncClient;
  private Binding<SlidingMenuHelper> menuHelper;
  private Binding<ActivityLifecycleListener> lifecycleListener;
  private Binding<Toaster> toaster;
  private Binding<MedicineArrayAdapter> medicineAdapter;

  public MedicineListActivity$$InjectAdapter() {
    // The first key is used by get and the second, prefixed with "members/", by injectMembers;
    // false marks the binding as not a singleton, and MedicineListActivity.class is recorded as
    // the class that requires it.
    super("com.zenvilio.home.activity.MedicineListActivity", "members/com.zenvilio.home.activity.MedicineListActivity", false, MedicineListActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the activity's field, so a graph with no
    // binding for that type cannot link this adapter; the activity class and this class's loader
    // are passed to resolve the binding.
    medicineRepository = (Binding<CurrentAccountMedicineRepository>) linker.requestBinding("com.zenvilio.core.CurrentAccountMedicineRepository", MedicineListActivity.class, getClass().getClassLoader());
    searchViewPresenter = (Binding<SearchViewPresenter>) linker.requestBinding("com.zenvilio.home.presenter.SearchViewPresenter", MedicineListActivity.class, getClass().getClassLoader());
    syncProgressBarPresenter = (Binding<SyncProgressBarPresenter>) linker.requestBinding("com.zenvilio.core.metadata.SyncProgressBarPresenter", MedicineListActivity.class, getClass().getClassLoader());
    navigator = (Binding<ActivityNavigator>) linker.requestBinding("com.zenvilio.core.ActivityNavigator", MedicineListActivity.class, getClass().getClassLoader());
    userSession = (Binding<UserSession>) linker.requestBinding("com.zenvilio.core.UserSession", MedicineListActivity.class, getClass().getClassLoader());
    metadataSyncClient = (Binding<MetadataSyncClient>) linker.requestBinding("com.zenvilio.core.metadata.MetadataSyncClient", MedicineListActivity.class, getClass().getClassLoader());
    syncClient = (Binding<SyncClient>) linker.requestBinding("com.zenvilio.core.sync.SyncClient", MedicineListActivity.class, getClass().getClassLoader());
    menuHelper = (Binding<SlidingMenuHelper>) linker.requestBinding("com.zenvilio.core.SlidingMenuHelper", MedicineListActivity.class, getClass().getClassLoader());
    lifecycleListener = (Binding<ActivityLifecycleListener>) linker.requestBinding("com.zenvilio.activity.ActivityLifecycleListener", MedicineListActivity.class, getClass().getClassLoader());
    toaster = (Binding<Toaster>) linker.requestBinding("com.zenvilio.core.Toaster", MedicineListActivity.class, getClass().getClassLoader());
    medicineAdapter = (Binding<MedicineArrayAdapter>) linker.requestBinding("com.zenvilio.home.adapter.MedicineArrayAdapter", MedicineListActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to retrieve bindings/providers for dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eleven bindings go into injectMembersBindings and none into getBindings, because the
    // activity is built with its no-argument constructor and has no constructor dependencies.
    injectMembersBindings.add(medicineRepository);
    injectMembersBindings.add(searchViewPresenter);
    injectMembersBindings.add(syncProgressBarPresenter);
    injectMembersBindings.add(navigator);
    injectMembersBindings.add(userSession);
    injectMembersBindings.add(metadataSyncClient);
    injectMembersBindings.add(syncClient);
    injectMembersBindings.add(menuHelper);
    injectMembersBindings.add(lifecycleListener);
    injectMembersBindings.add(toaster);
    injectMembersBindings.add(medicineAdapter);
  }

  /**
   * Returns a fully-constructed instance of {@code com.zenvilio.home.activity.MedicineListActivity}, using the dependencies requested in {@link #attach(Linker)}.
   */
  @Override
  public MedicineListActivity get() {
    // Each call creates a new activity and injects it, so two get calls never return the same
    // instance.
    MedicineListActivity result = new MedicineListActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * using the dependencies requested in {@link #attach(Linker)}.
   */
  @Override
  public void injectMembers(MedicineListActivity object) {
    // Fields are assigned in declaration order, and each get may return a fresh or a shared object
    // depending on how that binding is configured; the fields must stay package-private or wider
    // for these assignments to compile.
    object.medicineRepository = medicineRepository.get();
    object.searchViewPresenter = searchViewPresenter.get();
    object.syncProgressBarPresenter = syncProgressBarPresenter.get();
    object.navigator = navigator.get();
    object.userSession = userSession.get();
    object.metadataSyncClient = metadataSyncClient.get();
    object.syncClient = syncClient.get();
    object.menuHelper = menuHelper.get();
    object.lifecycleListener = lifecycleListener.get();
    object.toaster = toaster.get();
    object.medicineAdapter = medicineAdapter.get();
  }

}
