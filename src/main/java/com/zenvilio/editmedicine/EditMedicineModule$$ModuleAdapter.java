/*
 * Exposes one binding, an ActivityContext-qualified Context, to the object graph for
 * EditMedicineModule, together with the members-injection keys of the ten classes that module
 * lists. getBindings registers a ProvideActivityContextProvidesAdapter under that key, and each
 * get on that adapter calls provideActivityContext on the module instance it was built with. The
 * key string used in getBindings and in the adapter's constructor is the same, so a lookup through
 * either one resolves to the same binding.
 */
package com.zenvilio.editmedicine;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link EditMedicineModule}.
 */
public final class EditMedicineModule$$ModuleAdapter extends ModuleAdapter<EditMedicineModule> {
  /**
   * Each entry is "members/" plus a class name, one for each class in the module's injects list,
   * so that those classes can have their fields injected from this module.
   */
  private static final String[] INJECTS = { "members/com.zenvilio.editmedicine.activity.AddMedicineActivity", "members/com.zenvilio.editmedicine.activity.ScanMedicineFragment", "members/com.zenvilio.editmedicine.activity.MoreInfoFragment", "members/com.zenvilio.editmedicine.activity.FamilyFragment", "members/com.zenvilio.editmedicine.activity.NotesFragment", "members/com.zenvilio.editmedicine.activity.EnterPZNFragment", "members/com.zenvilio.editmedicine.EditMedicineActivity", "members/com.zenvilio.editmedicine.PreviewDetailsFragment", "members/com.zenvilio.editmedicine.activity.MedicinePhotoFragment", "members/com.zenvilio.editmedicine.EditDetailsFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EditMedicineModule$$ModuleAdapter() {
    // The boolean arguments are overrides, complete and library, in that order; complete is false
    // here, matching complete = false on the module.
    super(com.zenvilio.editmedicine.EditMedicineModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public void getBindings(BindingsGroup map, EditMedicineModule module) {
    // The key joins the ActivityContext qualifier with the Context type; it must equal the key
    // passed to the adapter's super call.
    map.contributeProvidesBinding("@com.zenvilio.core.ActivityContext()/android.content.Context", new ProvideActivityContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} which implements {@link Provider}, forwarding requests for {@code Context}
   * to {@code EditMedicineModule}.
   */
  public static final class ProvideActivityContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final EditMedicineModule module;

    public ProvideActivityContextProvidesAdapter(EditMedicineModule module) {
      // The second argument, true, marks the binding as a singleton, matching @Singleton on
      // provideActivityContext.
      super("@com.zenvilio.core.ActivityContext()/android.content.Context", true, "com.zenvilio.editmedicine.EditMedicineModule", "provideActivityContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.provideActivityContext();
    }
  }
}
