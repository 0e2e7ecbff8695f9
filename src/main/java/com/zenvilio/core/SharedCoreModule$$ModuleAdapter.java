/*
 * Registers each @Provides method of SharedCoreModule with a Dagger 1 object graph, handing the
 * graph thirteen ProvidesBinding adapters keyed by an optional qualifier plus a type name. The
 * graph's Linker first calls attach on each adapter so it can look up the bindings for that
 * method's parameters. It then calls getDependencies to record those edges for validation and
 * cycle checks. Finally get pulls each dependency and passes it to the matching module method. All
 * adapters share the one module instance given to getBindings, whose only state is the application
 * Context.
 */
package com.zenvilio.core;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Exposes the bindings provided by {@link SharedCoreModule}.
 */
public final class SharedCoreModule$$ModuleAdapter extends ModuleAdapter<com.zenvilio.core.SharedCoreModule> {
  private static final String[] INJECTS = { "members/com.zenvilio.core.sync.SyncService", "members/com.zenvilio.core.metadata.MedicineMetadataSyncService", "members/com.zenvilio.core.MedicineRepository", "members/com.zenvilio.core.metadata.MedicineMetadataRepository", };
  /**
   * Empty because the module annotation names no static injections.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty because the module annotation includes no other modules.
   */
  private static final Class<?>[] INCLUDES = { };

  public SharedCoreModule$$ModuleAdapter() {
    // Arguments in order: module class, injects keys, static injections, overrides = false,
    // includes, complete = false, library = true. complete = false lets parameter types such as
    // UserSession, ServerSettings and DbSettings have no binding in this adapter. library = true
    // stops bindings that a given graph never uses from being reported.
    super(com.zenvilio.core.SharedCoreModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, com.zenvilio.core.SharedCoreModule module) {
    bindings.contributeProvidesBinding("@com.zenvilio.core.Application()/android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.zenvilio.core.metadata.ForMedicineMetadata()/com.zenvilio.core.DatabaseEngine", new ProvideMedicineMetadataDatabaseEngineProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.zenvilio.core.ForZenviLio()/com.zenvilio.core.DatabaseEngine", new ProvideZenviLioDatabaseEngineProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.support.v4.content.LocalBroadcastManager", new ProvideLocalBroadcastManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zenvilio.events.BroadcastEvents", new ProvideBroadcastEventsProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zenvilio.core.metadata.MetadataRemoteApiClient", new ProvideMetadataRemoteApiClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.zenvilio.core.Retrofit()/com.zenvilio.core.sync.SyncRemoteApiClient", new ProvideSyncRemoteApiClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zenvilio.core.AccountRemoteApiClient", new ProvideAccountRemoteApiClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zenvilio.core.sync.SyncRemoteApiClient", new ProvideSyncRemoteApiClientThatHandles401ProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zenvilio.core.CurrentAccountIdProvider", new CurrentAccountIdProviderProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zenvilio.core.CurrentAccountIdentityProvider", new CurrentAccountIdentityProviderProvidesAdapter(module));
  }

  /**
   * Serves CurrentAccountIdentityProvider by casting the UserSession binding's result through the
   * module method; it is unscoped, so every get() asks the UserSession binding again.
   */
  public static final class CurrentAccountIdentityProviderProvidesAdapter extends ProvidesBinding<com.zenvilio.core.CurrentAccountIdentityProvider>
      implements Provider<com.zenvilio.core.CurrentAccountIdentityProvider> {
    private final com.zenvilio.core.SharedCoreModule module;

    /**
     * Set by attach; it stays null until linking, so calling get() before attach would throw
     * NullPointerException.
     */
    private Binding<com.zenvilio.core.UserSession> userSession;

    public CurrentAccountIdentityProviderProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      // The boolean is the singleton flag, false here because currentAccountIdentityProvider has
      // no @Singleton; the last two strings name the providing module and method.
      super("com.zenvilio.core.CurrentAccountIdentityProvider", false, "com.zenvilio.core.SharedCoreModule", "currentAccountIdentityProvider");
      this.module = module;
      // Matches library = true on the module annotation.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the UserSession key and records the module class as the one requiring it.
      userSession = (Binding<com.zenvilio.core.UserSession>) linker.requestBinding("com.zenvilio.core.UserSession", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only provision edges are reported; injectMembersBindings stays untouched because nothing
      // here is member-injected.
      getBindings.add(userSession);
    }

    @Override
    public com.zenvilio.core.CurrentAccountIdentityProvider get() {
      // UserSession is resolved on each call, and the module returns that same object typed as the
      // identity interface.
      return module.currentAccountIdentityProvider(userSession.get());
    }
  }

  /**
   * Mirrors the identity-provider adapter, also unscoped and built on UserSession, but serves the
   * CurrentAccountIdProvider key.
   */
  public static final class CurrentAccountIdProviderProvidesAdapter extends ProvidesBinding<com.zenvilio.core.CurrentAccountIdProvider>
      implements Provider<com.zenvilio.core.CurrentAccountIdProvider> {
    private final com.zenvilio.core.SharedCoreModule module;

    private Binding<com.zenvilio.core.UserSession> userSession;

    public CurrentAccountIdProviderProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      super("com.zenvilio.core.CurrentAccountIdProvider", false, "com.zenvilio.core.SharedCoreModule", "currentAccountIdProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      userSession = (Binding<com.zenvilio.core.UserSession>) linker.requestBinding("com.zenvilio.core.UserSession", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(userSession);
    }

    @Override
    public com.zenvilio.core.CurrentAccountIdProvider get() {
      return module.currentAccountIdProvider(userSession.get());
    }
  }

  /**
   * Serves the plain SyncRemoteApiClient key that unqualified injection points receive, wrapping
   * the Retrofit-qualified client with auth and conflict handling.
   */
  public static final class ProvideSyncRemoteApiClientThatHandles401ProvidesAdapter extends ProvidesBinding<com.zenvilio.core.sync.SyncRemoteApiClient>
      implements Provider<com.zenvilio.core.sync.SyncRemoteApiClient> {
    private final com.zenvilio.core.SharedCoreModule module;

    private Binding<com.zenvilio.core.sync.SyncRemoteApiClient> apiClient;
    private Binding<com.zenvilio.core.AccountRemoteApiClient> accountRemoteApi;
    private Binding<com.zenvilio.events.BroadcastEvents> events;
    private Binding<com.zenvilio.core.CurrentAccountIdentityProvider> identityProvider;

    public ProvideSyncRemoteApiClientThatHandles401ProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      // The singleton flag is true, so the graph builds this wrapper chain once and caches it.
      super("com.zenvilio.core.sync.SyncRemoteApiClient", true, "com.zenvilio.core.SharedCoreModule", "provideSyncRemoteApiClientThatHandles401");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This must use the qualified key; requesting the plain SyncRemoteApiClient key would make
      // this binding depend on itself.
      apiClient = (Binding<com.zenvilio.core.sync.SyncRemoteApiClient>) linker.requestBinding("@com.zenvilio.core.Retrofit()/com.zenvilio.core.sync.SyncRemoteApiClient", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
      accountRemoteApi = (Binding<com.zenvilio.core.AccountRemoteApiClient>) linker.requestBinding("com.zenvilio.core.AccountRemoteApiClient", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
      events = (Binding<com.zenvilio.events.BroadcastEvents>) linker.requestBinding("com.zenvilio.events.BroadcastEvents", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
      identityProvider = (Binding<com.zenvilio.core.CurrentAccountIdentityProvider>) linker.requestBinding("com.zenvilio.core.CurrentAccountIdentityProvider", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The order of these four edges has no effect; together they let validation see that this
      // binding needs the raw client, the account API, events and the identity provider.
      getBindings.add(apiClient);
      getBindings.add(accountRemoteApi);
      getBindings.add(events);
      getBindings.add(identityProvider);
    }

    @Override
    public com.zenvilio.core.sync.SyncRemoteApiClient get() {
      // Because the binding is a singleton, these four get() calls run only on the first request;
      // the unscoped identity provider is therefore captured once for the wrapper's lifetime.
      return module.provideSyncRemoteApiClientThatHandles401(apiClient.get(), accountRemoteApi.get(), events.get(), identityProvider.get());
    }
  }

  /**
   * Builds the account REST client from ServerSettings and Gson; since the Gson binding is
   * unscoped, this client gets its own Gson instance.
   */
  public static final class ProvideAccountRemoteApiClientProvidesAdapter extends ProvidesBinding<com.zenvilio.core.AccountRemoteApiClient>
      implements Provider<com.zenvilio.core.AccountRemoteApiClient> {
    private final com.zenvilio.core.SharedCoreModule module;

    private Binding<com.zenvilio.core.ServerSettings> settings;
    private Binding<com.google.gson.Gson> gson;

    public ProvideAccountRemoteApiClientProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      super("com.zenvilio.core.AccountRemoteApiClient", true, "com.zenvilio.core.SharedCoreModule", "provideAccountRemoteApiClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // ServerSettings has no binding in this adapter and must come from elsewhere in the graph,
      // as complete = false allows.
      settings = (Binding<com.zenvilio.core.ServerSettings>) linker.requestBinding("com.zenvilio.core.ServerSettings", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
      gson = (Binding<com.google.gson.Gson>) linker.requestBinding("com.google.gson.Gson", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settings);
      getBindings.add(gson);
    }

    @Override
    public com.zenvilio.core.AccountRemoteApiClient get() {
      return module.provideAccountRemoteApiClient(settings.get(), gson.get());
    }
  }

  /**
   * Serves the Retrofit-qualified key: a bare REST client whose consumer in this adapter is the
   * 401-handling wrapper.
   */
  public static final class ProvideSyncRemoteApiClientProvidesAdapter extends ProvidesBinding<com.zenvilio.core.sync.SyncRemoteApiClient>
      implements Provider<com.zenvilio.core.sync.SyncRemoteApiClient> {
    private final com.zenvilio.core.SharedCoreModule module;

    private Binding<com.zenvilio.core.ServerSettings> settings;
    private Binding<com.google.gson.Gson> gson;

    public ProvideSyncRemoteApiClientProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      // This key string must match the one the 401-handling adapter requests character for
      // character, or linking cannot find it.
      super("@com.zenvilio.core.Retrofit()/com.zenvilio.core.sync.SyncRemoteApiClient", true, "com.zenvilio.core.SharedCoreModule", "provideSyncRemoteApiClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      settings = (Binding<com.zenvilio.core.ServerSettings>) linker.requestBinding("com.zenvilio.core.ServerSettings", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
      gson = (Binding<com.google.gson.Gson>) linker.requestBinding("com.google.gson.Gson", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settings);
      getBindings.add(gson);
    }

    @Override
    public com.zenvilio.core.sync.SyncRemoteApiClient get() {
      return module.provideSyncRemoteApiClient(settings.get(), gson.get());
    }
  }

  /**
   * Takes the same two dependencies as the account and sync clients; the module method
   * additionally gives this client a request interceptor.
   */
  public static final class ProvideMetadataRemoteApiClientProvidesAdapter extends ProvidesBinding<com.zenvilio.core.metadata.MetadataRemoteApiClient>
      implements Provider<com.zenvilio.core.metadata.MetadataRemoteApiClient> {
    private final com.zenvilio.core.SharedCoreModule module;

    private Binding<com.zenvilio.core.ServerSettings> serverSettings;
    private Binding<com.google.gson.Gson> gson;

    public ProvideMetadataRemoteApiClientProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      super("com.zenvilio.core.metadata.MetadataRemoteApiClient", true, "com.zenvilio.core.SharedCoreModule", "provideMetadataRemoteApiClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      serverSettings = (Binding<com.zenvilio.core.ServerSettings>) linker.requestBinding("com.zenvilio.core.ServerSettings", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
      gson = (Binding<com.google.gson.Gson>) linker.requestBinding("com.google.gson.Gson", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(serverSettings);
      getBindings.add(gson);
    }

    @Override
    public com.zenvilio.core.metadata.MetadataRemoteApiClient get() {
      return module.provideMetadataRemoteApiClient(serverSettings.get(), gson.get());
    }
  }

  /**
   * A singleton wrapped around the LocalBroadcastManager binding, so every injector, including the
   * 401-handling client, shares one BroadcastEvents.
   */
  public static final class ProvideBroadcastEventsProvidesAdapter extends ProvidesBinding<com.zenvilio.events.BroadcastEvents>
      implements Provider<com.zenvilio.events.BroadcastEvents> {
    private final com.zenvilio.core.SharedCoreModule module;

    private Binding<android.support.v4.content.LocalBroadcastManager> manager;

    public ProvideBroadcastEventsProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      super("com.zenvilio.events.BroadcastEvents", true, "com.zenvilio.core.SharedCoreModule", "provideBroadcastEvents");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // LocalBroadcastManager is itself provided by this module, so this link resolves within the
      // same adapter.
      manager = (Binding<android.support.v4.content.LocalBroadcastManager>) linker.requestBinding("android.support.v4.content.LocalBroadcastManager", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public com.zenvilio.events.BroadcastEvents get() {
      return module.provideBroadcastEvents(manager.get());
    }
  }

  /**
   * Has no attach or getDependencies override because provideGson takes no parameters.
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<com.google.gson.Gson>
      implements Provider<com.google.gson.Gson> {
    private final com.zenvilio.core.SharedCoreModule module;

    public ProvideGsonProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      // The singleton flag is false, so each get() calls provideGson and returns a new Gson; the
      // account, sync and metadata clients each receive a different instance.
      super("com.google.gson.Gson", false, "com.zenvilio.core.SharedCoreModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.google.gson.Gson get() {
      return module.provideGson();
    }
  }

  /**
   * Needs no linking because the module reads its stored Context directly.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<android.content.SharedPreferences>
      implements Provider<android.content.SharedPreferences> {
    private final com.zenvilio.core.SharedCoreModule module;

    public ProvideSharedPreferencesProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      super("android.content.SharedPreferences", true, "com.zenvilio.core.SharedCoreModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.content.SharedPreferences get() {
      return module.provideSharedPreferences();
    }
  }

  /**
   * Needs no linking; the module builds the manager from its stored Context.
   */
  public static final class ProvideLocalBroadcastManagerProvidesAdapter extends ProvidesBinding<android.support.v4.content.LocalBroadcastManager>
      implements Provider<android.support.v4.content.LocalBroadcastManager> {
    private final com.zenvilio.core.SharedCoreModule module;

    public ProvideLocalBroadcastManagerProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      super("android.support.v4.content.LocalBroadcastManager", true, "com.zenvilio.core.SharedCoreModule", "provideLocalBroadcastManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.support.v4.content.LocalBroadcastManager get() {
      return module.provideLocalBroadcastManager();
    }
  }

  /**
   * Takes DbSettings, the same key the metadata engine adapter requests; the qualifier keeps the
   * two engine bindings apart.
   */
  public static final class ProvideZenviLioDatabaseEngineProvidesAdapter extends ProvidesBinding<com.zenvilio.core.DatabaseEngine>
      implements Provider<com.zenvilio.core.DatabaseEngine> {
    private final com.zenvilio.core.SharedCoreModule module;

    private Binding<com.zenvilio.core.DbSettings> settings;

    public ProvideZenviLioDatabaseEngineProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      // Singleton, so one engine instance serves every @ForZenviLio injection point.
      super("@com.zenvilio.core.ForZenviLio()/com.zenvilio.core.DatabaseEngine", true, "com.zenvilio.core.SharedCoreModule", "provideZenviLioDatabaseEngine");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      settings = (Binding<com.zenvilio.core.DbSettings>) linker.requestBinding("com.zenvilio.core.DbSettings", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settings);
    }

    @Override
    public com.zenvilio.core.DatabaseEngine get() {
      return module.provideZenviLioDatabaseEngine(settings.get());
    }
  }

  /**
   * The ForMedicineMetadata qualifier lives in the metadata package, so its key uses that package
   * name, unlike ForZenviLio.
   */
  public static final class ProvideMedicineMetadataDatabaseEngineProvidesAdapter extends ProvidesBinding<com.zenvilio.core.DatabaseEngine>
      implements Provider<com.zenvilio.core.DatabaseEngine> {
    private final com.zenvilio.core.SharedCoreModule module;

    /**
     * Named dbSettings here and settings in the main engine adapter, but both fields request the
     * same key.
     */
    private Binding<com.zenvilio.core.DbSettings> dbSettings;

    public ProvideMedicineMetadataDatabaseEngineProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      super("@com.zenvilio.core.metadata.ForMedicineMetadata()/com.zenvilio.core.DatabaseEngine", true, "com.zenvilio.core.SharedCoreModule", "provideMedicineMetadataDatabaseEngine");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      dbSettings = (Binding<com.zenvilio.core.DbSettings>) linker.requestBinding("com.zenvilio.core.DbSettings", com.zenvilio.core.SharedCoreModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(dbSettings);
    }

    @Override
    public com.zenvilio.core.DatabaseEngine get() {
      return module.provideMedicineMetadataDatabaseEngine(dbSettings.get());
    }
  }

  /**
   * Exposes the constructor's Context under the Application qualifier with no dependencies to
   * link.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<android.content.Context>
      implements Provider<android.content.Context> {
    private final com.zenvilio.core.SharedCoreModule module;

    public ProvideApplicationContextProvidesAdapter(com.zenvilio.core.SharedCoreModule module) {
      // The singleton flag adds graph caching, though the module already returns the same stored
      // object on every call.
      super("@com.zenvilio.core.Application()/android.content.Context", true, "com.zenvilio.core.SharedCoreModule", "provideApplicationContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.content.Context get() {
      return module.provideApplicationContext();
    }
  }
}
