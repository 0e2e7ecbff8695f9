/*
 * Supplies MedicineArrayAdapter instances to a Dagger object graph by constructor injection. The
 * linker must call attach first: it looks up the four constructor dependencies by key string, and
 * the Context key carries the ActivityContext qualifier. getDependencies then reports those four
 * bindings as needed at get time. Each call to get builds a new adapter from their current values.
 */
package com.zenvilio.home.adapter;

import android.content.Context;

import com.zenvilio.core.CurrentAccountMedicineRepository;
import com.zenvilio.core.Toaster;
import com.zenvilio.events.BroadcastEvents;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MedicineArrayAdapter$$InjectAdapter extends Binding<MedicineArrayAdapter> implements Provider<MedicineArrayAdapter> {
  private Binding<Context> context;
  private Binding<Toaster> toaster;
  private Binding<BroadcastEvents> broadcastEvents;
  private Binding<CurrentAccountMedicineRepository> medicineRepository;

  public MedicineArrayAdapter$$InjectAdapter() {
    // The arguments are the provide key, the members key, false so that no single instance is
    // cached, and the class that needs the binding.
    super("com.zenvilio.home.adapter.MedicineArrayAdapter", "members/com.zenvilio.home.adapter.MedicineArrayAdapter", false, MedicineArrayAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The "@...ActivityContext()/" prefix makes this key differ from a plain Context binding,
    // which matches the qualifier on the constructor parameter.
    context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.ActivityContext()/android.content.Context", MedicineArrayAdapter.class, getClass().getClassLoader());
    toaster = (Binding<Toaster>) linker.requestBinding("com.zenvilio.core.Toaster", MedicineArrayAdapter.class, getClass().getClassLoader());
    broadcastEvents = (Binding<BroadcastEvents>) linker.requestBinding("com.zenvilio.events.BroadcastEvents", MedicineArrayAdapter.class, getClass().getClassLoader());
    medicineRepository = (Binding<CurrentAccountMedicineRepository>) linker.requestBinding("com.zenvilio.core.CurrentAccountMedicineRepository", MedicineArrayAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(toaster);
    getBindings.add(broadcastEvents);
    getBindings.add(medicineRepository);
  }

  @Override
  public MedicineArrayAdapter get() {
    // attach must have run before this, or the four fields are still null.
    MedicineArrayAdapter result = new MedicineArrayAdapter(context.get(), toaster.get(), broadcastEvents.get(), medicineRepository.get());
    return result;
  }
}
