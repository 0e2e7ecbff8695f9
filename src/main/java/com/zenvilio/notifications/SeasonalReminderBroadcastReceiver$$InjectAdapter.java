/*
 * Builds a SeasonalReminderBroadcastReceiver for a Dagger 1 graph through its three-argument
 * constructor. attach resolves the settings repository, the account id provider and the
 * notification coordinator by key. getDependencies reports them for validation, and get passes
 * their instances in constructor order.
 */
package com.zenvilio.notifications;

import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.CurrentAccountIdProvider;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates a {@code SeasonalReminderBroadcastReceiver} from its injected dependencies.
 */
public final class SeasonalReminderBroadcastReceiver$$InjectAdapter extends Binding<SeasonalReminderBroadcastReceiver> implements Provider<SeasonalReminderBroadcastReceiver> {
  private Binding<AccountAndSettingsRepository> settingsRepository;
  private Binding<CurrentAccountIdProvider> idProvider;
  private Binding<NotificationDisplayCoordinator> notificationsPresenter;

  public SeasonalReminderBroadcastReceiver$$InjectAdapter() {
    // Passing false makes the binding unscoped, so each get creates a new receiver.
    super("com.zenvilio.notifications.SeasonalReminderBroadcastReceiver", "members/com.zenvilio.notifications.SeasonalReminderBroadcastReceiver", false, SeasonalReminderBroadcastReceiver.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    settingsRepository = (Binding<AccountAndSettingsRepository>) linker.requestBinding("com.zenvilio.core.AccountAndSettingsRepository", SeasonalReminderBroadcastReceiver.class, getClass().getClassLoader());
    idProvider = (Binding<CurrentAccountIdProvider>) linker.requestBinding("com.zenvilio.core.CurrentAccountIdProvider", SeasonalReminderBroadcastReceiver.class, getClass().getClassLoader());
    // Resolving this key links in the coordinator's own adapter, so the coordinator's six
    // dependencies must also be available in the graph.
    notificationsPresenter = (Binding<NotificationDisplayCoordinator>) linker.requestBinding("com.zenvilio.notifications.NotificationDisplayCoordinator", SeasonalReminderBroadcastReceiver.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(settingsRepository);
    getBindings.add(idProvider);
    getBindings.add(notificationsPresenter);
  }

  @Override
  public SeasonalReminderBroadcastReceiver get() {
    // All three fields stay null until attach runs.
    SeasonalReminderBroadcastReceiver result = new SeasonalReminderBroadcastReceiver(settingsRepository.get(), idProvider.get(), notificationsPresenter.get());
    return result;
  }

}
