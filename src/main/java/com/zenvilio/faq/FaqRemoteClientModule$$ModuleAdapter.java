/*
 * Describes FaqRemoteClientModule to Dagger's runtime. getBindings registers one binding for
 * FaqRemoteApiClient. The linker then calls attach to resolve its ServerSettings dependency, and
 * get builds the client from it through the module's provider method.
 */
package com.zenvilio.faq;

import com.zenvilio.core.ServerSettings;

import java.util.Set;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for FaqRemoteClientModule.
 */
public final class FaqRemoteClientModule$$ModuleAdapter extends ModuleAdapter<FaqRemoteClientModule> {
  /**
   * No injection targets, static injections or included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FaqRemoteClientModule$$ModuleAdapter() {
    // overrides=false, complete=false, library=true, as declared on FaqRemoteClientModule.
    super(FaqRemoteClientModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public FaqRemoteClientModule newModule() {
    return new FaqRemoteClientModule();
  }

  @Override
  public void getBindings(BindingsGroup map, FaqRemoteClientModule module) {
    map.contributeProvidesBinding("com.zenvilio.faq.FaqRemoteApiClient", new ProvideFaqRemoteApiClientProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for FaqRemoteClientModule.
   */
  public static final class ProvideFaqRemoteApiClientProvidesAdapter extends ProvidesBinding<FaqRemoteApiClient>
      implements Provider<FaqRemoteApiClient> {
    private final FaqRemoteClientModule module;
    private Binding<ServerSettings> serverSettings;

    public ProvideFaqRemoteApiClientProvidesAdapter(FaqRemoteClientModule module) {
      // The arguments are the binding key, singleton = true to match @Singleton, the declaring
      // module and the provider method name.
      super("com.zenvilio.faq.FaqRemoteApiClient", true, "com.zenvilio.faq.FaqRemoteClientModule", "provideFaqRemoteApiClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This module is incomplete, so the key must match a ServerSettings binding that another
      // module in the graph contributes.
      serverSettings = (Binding<ServerSettings>) linker.requestBinding("com.zenvilio.core.ServerSettings", FaqRemoteClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting serverSettings lets graph validation check that this dependency exists.
      getBindings.add(serverSettings);
    }

    @Override
    public FaqRemoteApiClient get() {
      // serverSettings is assigned only in attach, so get works only after linking.
      return module.provideFaqRemoteApiClient(serverSettings.get());
    }
  }
}
