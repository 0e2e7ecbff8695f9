/*
 * Builds a NotificationDisplayCoordinator for a Dagger 1 object graph. The linker first calls
 * attach, which looks up one binding per constructor argument by its string key. getDependencies
 * then reports those six bindings so the graph can check and order them. Finally, get asks each
 * binding for its instance and passes the instances to the constructor in its parameter order.
 */
package com.zenvilio.notifications;

import android.content.Context;

import com.zenvilio.activity.ApplicationStateProvider;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.core.CurrentAccountMedicineRepository;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates a {@code NotificationDisplayCoordinator} from its injected dependencies.
 */
public final class NotificationDisplayCoordinator$$InjectAdapter extends Binding<NotificationDisplayCoordinator> implements Provider<NotificationDisplayCoordinator> {
  private Binding<CurrentAccountMedicineRepository> medicineRepository;
  private Binding<AccountAndSettingsRepository> settingsRepository;
  private Binding<ApplicationStateProvider> appStateProvider;
  private Binding<CurrentAccountIdProvider> idProvider;
  private Binding<SeasonalReminderSetup> seasonalReminderSetup;
  private Binding<Context> context;

  public NotificationDisplayCoordinator$$InjectAdapter() {
    // Other bindings use the first key to obtain an instance, and the second key is used to inject
    // members into an existing one. Passing false means each get builds a new coordinator rather
    // than sharing one.
    super("com.zenvilio.notifications.NotificationDisplayCoordinator", "members/com.zenvilio.notifications.NotificationDisplayCoordinator", false, NotificationDisplayCoordinator.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    medicineRepository = (Binding<CurrentAccountMedicineRepository>) linker.requestBinding("com.zenvilio.core.CurrentAccountMedicineRepository", NotificationDisplayCoordinator.class, getClass().getClassLoader());
    settingsRepository = (Binding<AccountAndSettingsRepository>) linker.requestBinding("com.zenvilio.core.AccountAndSettingsRepository", NotificationDisplayCoordinator.class, getClass().getClassLoader());
    appStateProvider = (Binding<ApplicationStateProvider>) linker.requestBinding("com.zenvilio.activity.ApplicationStateProvider", NotificationDisplayCoordinator.class, getClass().getClassLoader());
    idProvider = (Binding<CurrentAccountIdProvider>) linker.requestBinding("com.zenvilio.core.CurrentAccountIdProvider", NotificationDisplayCoordinator.class, getClass().getClassLoader());
    seasonalReminderSetup = (Binding<SeasonalReminderSetup>) linker.requestBinding("com.zenvilio.notifications.SeasonalReminderSetup", NotificationDisplayCoordinator.class, getClass().getClassLoader());
    // The "@...Application()/" prefix makes this the key for a Context qualified with
    // @Application. That matches the annotation on the constructor's context parameter, so an
    // unqualified Context binding would not satisfy it.
    context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", NotificationDisplayCoordinator.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(medicineRepository);
    getBindings.add(settingsRepository);
    getBindings.add(appStateProvider);
    getBindings.add(idProvider);
    getBindings.add(seasonalReminderSetup);
    getBindings.add(context);
  }

  @Override
  public NotificationDisplayCoordinator get() {
    // Every field stays null until attach has run, so get must only be called after linking. The
    // argument order must follow the coordinator constructor's parameter order, because the values
    // are passed by position.
    NotificationDisplayCoordinator result = new NotificationDisplayCoordinator(medicineRepository.get(), settingsRepository.get(), appStateProvider.get(), idProvider.get(), seasonalReminderSetup.get(), context.get());
    return result;
  }

}
