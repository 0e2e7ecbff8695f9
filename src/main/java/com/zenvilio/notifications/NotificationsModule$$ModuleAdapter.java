/*
 * Registers the notifications module with a Dagger 1 object graph. The constructor passes the
 * module's injects list and flags, and getBindings contributes the single @Provides binding. That
 * binding's nested adapter links to the MedicineNotificationAlarmsRepository binding in attach. In
 * get, it hands that instance to the module method, so requests for NotificationAlarmsRepository
 * receive it.
 */
package com.zenvilio.notifications;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Module adapter that registers the provided and injectable bindings of the
 * {@link com.zenvilio.notifications.NotificationsModule} module.
 */
public final class NotificationsModule$$ModuleAdapter extends ModuleAdapter<NotificationsModule> {
  /**
   * These are the keys of the module's injects entries, in the same order. Keys starting with
   * "members/" name members injection, while CurrentAccountIdProvider is listed by its plain key.
   */
  private static final String[] INJECTS = {
      "members/com.zenvilio.notifications.NotificationActivity",   "members/com.zenvilio.notifications.MedicineAlarmBroadcastReceiver",   "members/com.zenvilio.notifications.SeasonalReminderBroadcastReceiver",   "members/com.zenvilio.core.AccountAndSettingsRepository",   "com.zenvilio.core.CurrentAccountIdProvider",   "members/com.zenvilio.notifications.NotificationDisplayCoordinator",   "members/com.zenvilio.notifications.MedicineExpirationNotification",   "members/com.zenvilio.notifications.SeasonalReminderSetup",   "members/com.zenvilio.notifications.SeasonalExpirationNotification", };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public NotificationsModule$$ModuleAdapter() {
    // The booleans are overrides=false, complete=false and library=true, mirroring the @Module
    // annotation. As a result, missing bindings may come from other modules and unused ones are
    // not reported.
    super(NotificationsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public NotificationsModule newModule() {
    return new NotificationsModule();
  }

  @Override
  public void getBindings(BindingsGroup map, NotificationsModule module) {
    map.contributeProvidesBinding("com.zenvilio.notifications.NotificationAlarmsRepository", new ProvideNotificationAlarmsRepositoryProvidesAdapter(module));
  }

  /**
   * A {@code Binding<NotificationAlarmsRepository>} for {@link NotificationsModule#provideNotificationAlarmsRepository}
   */
  public static final class ProvideNotificationAlarmsRepositoryProvidesAdapter extends ProvidesBinding<NotificationAlarmsRepository>
      implements Provider<NotificationAlarmsRepository> {
    private final NotificationsModule module;
    private Binding<MedicineNotificationAlarmsRepository> realRepository;

    public ProvideNotificationAlarmsRepositoryProvidesAdapter(NotificationsModule module) {
      // Passing false makes the binding unscoped, so each get calls the module method again.
      super("com.zenvilio.notifications.NotificationAlarmsRepository", false, "com.zenvilio.notifications.NotificationsModule", "provideNotificationAlarmsRepository");
      this.module = module;
      // Marks the binding as a library binding so that an unused binding is not flagged, matching
      // library = true on the module.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      realRepository = (Binding<MedicineNotificationAlarmsRepository>) linker.requestBinding("com.zenvilio.notifications.MedicineNotificationAlarmsRepository", NotificationsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(realRepository);
    }

    @Override
    public NotificationAlarmsRepository get() {
      // realRepository stays null until attach has run.
      NotificationAlarmsRepository result = module.provideNotificationAlarmsRepository(realRepository.get());
      return result;
    }
  }
}
