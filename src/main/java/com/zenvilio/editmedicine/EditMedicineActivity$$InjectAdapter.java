/*
 * Lets the dependency graph populate EditMedicineActivity. attach looks up one binding for each
 * injected field, plus a members binding for InjectedFragmentActivity. getDependencies reports all
 * of them as member-injection dependencies. injectMembers copies each binding's value into the
 * matching package-private field of the activity and then lets the supertype binding fill the
 * inherited fields. attach must run before get or injectMembers, because every binding field is
 * null until then.
 */
package com.zenvilio.editmedicine;

import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.CurrentAccountMedicineRepository;
import com.zenvilio.core.SlidingMenuHelper;
import com.zenvilio.core.Toaster;
import com.zenvilio.core.UserSession;
import com.zenvilio.editmedicine.view.LayoutHelper;
import com.zenvilio.events.BroadcastEvents;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@link EditMedicineActivity} and injects its
 * dependencies.
 */
public final class EditMedicineActivity$$InjectAdapter extends Binding<EditMedicineActivity>
        implements Provider<EditMedicineActivity>, MembersInjector<EditMedicineActivity> {
    /**
     * Each field holds the linked binding for the activity field of the same name. All are
     * assigned in attach.
     */
    private Binding<UserSession> userSession;
    private Binding<CurrentAccountMedicineRepository> medicineRepository;
    private Binding<AccountAndSettingsRepository> accountAndSettingsRepository;
    private Binding<SlidingMenuHelper> menuHelper;
    private Binding<LayoutHelper> layoutHelper;
    private Binding<ActivityNavigator> navigator;
    private Binding<BroadcastEvents> broadcastEvents;
    private Binding<Toaster> toaster;
    /**
     * Injects the fields declared in InjectedFragmentActivity into an existing activity, rather
     * than creating a new instance.
     */
    private Binding<InjectedFragmentActivity> supertype;

    public EditMedicineActivity$$InjectAdapter() {
        // The first key identifies the activity as a provided type. The second, with the
        // "members/" prefix, identifies member injection into an instance that already exists.
        super("com.zenvilio.editmedicine.EditMedicineActivity", "members/com.zenvilio.editmedicine.EditMedicineActivity", false, EditMedicineActivity.class);
    }

    /**
     * Requests the bindings of this type's dependencies and of its supertype's members
     * from the {@link Linker}.
     */
    @Override
    public void attach(Linker linker) {
        userSession = (Binding<UserSession>) linker.requestBinding("com.zenvilio.core.UserSession", EditMedicineActivity.class, getClass().getClassLoader());
        medicineRepository = (Binding<CurrentAccountMedicineRepository>) linker.requestBinding("com.zenvilio.core.CurrentAccountMedicineRepository", EditMedicineActivity.class, getClass().getClassLoader());
        accountAndSettingsRepository = (Binding<AccountAndSettingsRepository>) linker.requestBinding("com.zenvilio.core.AccountAndSettingsRepository", EditMedicineActivity.class, getClass().getClassLoader());
        menuHelper = (Binding<SlidingMenuHelper>) linker.requestBinding("com.zenvilio.core.SlidingMenuHelper", EditMedicineActivity.class, getClass().getClassLoader());
        layoutHelper = (Binding<LayoutHelper>) linker.requestBinding("com.zenvilio.editmedicine.view.LayoutHelper", EditMedicineActivity.class, getClass().getClassLoader());
        navigator = (Binding<ActivityNavigator>) linker.requestBinding("com.zenvilio.core.ActivityNavigator", EditMedicineActivity.class, getClass().getClassLoader());
        broadcastEvents = (Binding<BroadcastEvents>) linker.requestBinding("com.zenvilio.events.BroadcastEvents", EditMedicineActivity.class, getClass().getClassLoader());
        toaster = (Binding<Toaster>) linker.requestBinding("com.zenvilio.core.Toaster", EditMedicineActivity.class, getClass().getClassLoader());
        // The "members/" key makes the linker return a binding that fills an existing object's
        // fields, which is what the supertype step in injectMembers needs.
        supertype = (Binding<InjectedFragmentActivity>) linker.requestBinding("members/com.zenvilio.activity.InjectedFragmentActivity", EditMedicineActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Add this binding's direct dependencies to the given set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into injectMembersBindings and none into getBindings, because get
        // uses the no-argument constructor and needs nothing to build the instance.
        injectMembersBindings.add(userSession);
        injectMembersBindings.add(medicineRepository);
        injectMembersBindings.add(accountAndSettingsRepository);
        injectMembersBindings.add(menuHelper);
        injectMembersBindings.add(layoutHelper);
        injectMembersBindings.add(navigator);
        injectMembersBindings.add(broadcastEvents);
        injectMembersBindings.add(toaster);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this binding's key.
     */
    @Override
    public EditMedicineActivity get() {
        // Builds the activity with its no-argument constructor and then runs the same field
        // injection as injectMembers.
        EditMedicineActivity result = new EditMedicineActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields of {@code object}.
     */
    @Override
    public void injectMembers(EditMedicineActivity object) {
        object.userSession = userSession.get();
        object.medicineRepository = medicineRepository.get();
        object.accountAndSettingsRepository = accountAndSettingsRepository.get();
        object.menuHelper = menuHelper.get();
        object.layoutHelper = layoutHelper.get();
        object.navigator = navigator.get();
        object.broadcastEvents = broadcastEvents.get();
        object.toaster = toaster.get();
        // The subclass fields are set first, then the supertype's fields through its own binding.
        supertype.injectMembers(object);
    }

}
