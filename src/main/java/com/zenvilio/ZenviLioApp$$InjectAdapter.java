/*
 * Performs Dagger injection for ZenviLioApp. attach asks the Linker for the bindings of the four
 * injected types. getDependencies reports them as members-injection dependencies. injectMembers
 * copies one instance from each binding into the app's fields. get() builds a fresh app and
 * injects it. attach has to run before get or injectMembers, because the binding fields stay null
 * until then.
 */
package com.zenvilio;

import com.zenvilio.core.sync.LocalEntityChangesObserver;
import com.zenvilio.faq.FaqStore;
import com.zenvilio.notifications.MedicineNotificationsPersister;
import com.zenvilio.notifications.SeasonalReminderSetup;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for injection of {@code ZenviLioApp}.
 *
 */
public final class ZenviLioApp$$InjectAdapter
    extends Binding<ZenviLioApp>
    implements Provider<ZenviLioApp>, MembersInjector<ZenviLioApp> {
  /**
   * Each field holds the binding resolved in attach and is read on every injectMembers call.
   */
  private Binding<LocalEntityChangesObserver> changesObserver;
  private Binding<MedicineNotificationsPersister> notificationsPersister;
  private Binding<FaqStore> faqStore;
  private Binding<SeasonalReminderSetup> seasonalReminderSetup;

  /**
   * Creates a new binding to {@code ZenviLioApp}. This constructor
   * is for internal use only and applications should not directly instantiate
   * bindings.
   */
  public ZenviLioApp$$InjectAdapter() {
    // Provide key, members key, not a singleton, and the class that requires the binding.
    super("com.zenvilio.ZenviLioApp", "members/com.zenvilio.ZenviLioApp", false, ZenviLioApp.class);
  }

  @Override
  public void attach(Linker linker) {
    // requestBinding can return a binding that is not yet linked. The Linker finishes it later, so
    // these bindings are only used through get() after linking is complete.
    changesObserver = (Binding<LocalEntityChangesObserver>) linker.requestBinding(
        "com.zenvilio.core.sync.LocalEntityChangesObserver", ZenviLioApp.class,
        getClass().getClassLoader());
    notificationsPersister = (Binding<MedicineNotificationsPersister>) linker.requestBinding(
        "com.zenvilio.notifications.MedicineNotificationsPersister", ZenviLioApp.class,
        getClass().getClassLoader());
    faqStore = (Binding<FaqStore>) linker.requestBinding(
            "com.zenvilio.faq.FaqStore", ZenviLioApp.class,
            getClass().getClassLoader());
    seasonalReminderSetup = (Binding<SeasonalReminderSetup>) linker.requestBinding(
            "com.zenvilio.notifications.SeasonalReminderSetup", ZenviLioApp.class,
            getClass().getClassLoader());
  }

  /**
   * All four bindings go into the members set and none into getBindings, because the no-argument
   * constructor has no parameters to supply.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(changesObserver);
    injectMembersBindings.add(notificationsPersister);
    injectMembersBindings.add(faqStore);
    injectMembersBindings.add(seasonalReminderSetup);
  }

  @Override
  public ZenviLioApp get() {
    // The plain constructor is used, and all state comes from injectMembers, so a new instance per
    // call is not cached.
    ZenviLioApp result = new ZenviLioApp();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZenviLioApp object) {
    // The order of assignment follows the field order and has no dependency between the fields.
    object.changesObserver = changesObserver.get();
    object.notificationsPersister = notificationsPersister.get();
    object.faqStore = faqStore.get();
    object.seasonalReminderSetup = seasonalReminderSetup.get();
  }

}
