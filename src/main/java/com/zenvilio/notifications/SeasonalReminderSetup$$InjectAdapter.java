/*
 * Dagger binding that builds SeasonalReminderSetup: attach looks up the application-qualified
 * Context through the Linker, getDependencies reports that binding so the graph can validate it,
 * and get passes its value to the constructor.
 */
package com.zenvilio.notifications;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@code SeasonalReminderSetup} in a root scope.
 * It injects dependencies whose keys are:
 * <ul>
 * <li>{@code @com.zenvilio.core.Application()/android.content.Context}</li>
 * </ul>
 */
public final class SeasonalReminderSetup$$InjectAdapter extends Binding<SeasonalReminderSetup> implements Provider<SeasonalReminderSetup> {

    private Binding<Context> context;

    public SeasonalReminderSetup$$InjectAdapter() {
        // The true flag marks this binding as a singleton, matching the @Singleton annotation on
        // the class.
        super("com.zenvilio.notifications.SeasonalReminderSetup", "members/com.zenvilio.notifications.SeasonalReminderSetup", true,
            SeasonalReminderSetup.class);
    }

    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>)linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context",
            SeasonalReminderSetup.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
    }

    @Override
    public SeasonalReminderSetup get() {
        // context is only set by attach, so get relies on the linker having attached this binding
        // first.
        SeasonalReminderSetup result = new SeasonalReminderSetup(context.get());
        return result;
    }

}
