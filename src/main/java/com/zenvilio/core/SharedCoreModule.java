/*
 * Supplies shared services to the graph: two qualified database engines, local broadcasts, a
 * private preferences file, a Gson with custom date adapters, and three Retrofit REST clients
 * built from ServerSettings. The constructor's Context is the module's one piece of state, and the
 * engines and Android services are built from it. Sync traffic uses a layered client: a conflict
 * handler around an auth-error handler around the raw Retrofit client. ServerSettings, DbSettings
 * and UserSession are used as parameters but not provided here, which complete = false allows.
 */
package com.zenvilio.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvilio.core.metadata.ForMedicineMetadata;
import com.zenvilio.core.metadata.MedicineMetadataDatabase;
import com.zenvilio.core.metadata.MedicineMetadataRepository;
import com.zenvilio.core.metadata.MedicineMetadataSyncService;
import com.zenvilio.core.metadata.MetadataRemoteApiClient;
import com.zenvilio.core.sync.SyncRemoteApiClient;
import com.zenvilio.core.sync.SyncRemoteApiClientHandlingAuthErrors;
import com.zenvilio.core.sync.SyncRemoteApiClientHandlingConflicts;
import com.zenvilio.core.sync.SyncService;
import com.zenvilio.events.BroadcastEvents;
import com.zenvilio.events.BroadcastEventsLocalManagerImpl;

import dagger.Provides;

import java.sql.Date;
import java.sql.Timestamp;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * library = true keeps bindings a particular graph never uses from failing validation.
 */
@dagger.Module(
        injects = { SyncService.class, MedicineMetadataSyncService.class, MedicineRepository.class,
                MedicineMetadataRepository.class },

        complete = false, library = true)
public class SharedCoreModule {

    // Read by provideApplicationContext and used to create the engines, the broadcast manager and
    // the preferences.
    private Context applicationContext;

    public SharedCoreModule(Context application) {
        applicationContext = application;
    }

    @Provides
    @Singleton
    @Application
    Context provideApplicationContext() {
        return applicationContext;
    }

    // The two DatabaseEngine bindings differ only by qualifier. Every injection point must name
    // ForMedicineMetadata or ForZenviLio, because there is no unqualified DatabaseEngine
    // binding.
    @Provides
    @Singleton
    @ForMedicineMetadata
    DatabaseEngine provideMedicineMetadataDatabaseEngine(DbSettings dbSettings) {
        return new MedicineMetadataDatabase(applicationContext, dbSettings);
    }

    @Provides
    @Singleton
    @ForZenviLio
    DatabaseEngine provideZenviLioDatabaseEngine(DbSettings settings) {
        return new ZenviLioDatabaseEngine(applicationContext, settings);
    }

    @Provides
    @Singleton
    LocalBroadcastManager provideLocalBroadcastManager() {
        // getInstance already returns one instance per process; @Singleton also caches that
        // instance in the graph.
        return LocalBroadcastManager.getInstance(applicationContext);
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        // Every injector shares this one private file, so preference keys must be unique across
        // all users of the binding.
        return applicationContext.getSharedPreferences("com.zenvilio.globalpreferences",
                Context.MODE_PRIVATE);
    }

    @Provides
    Gson provideGson() {
        return new GsonBuilder()
                .registerTypeAdapter(java.util.Date.class, new RailsDateTypeAdapter())
                .registerTypeAdapter(Date.class, new RailsDateTypeAdapter())
                .registerTypeAdapter(Timestamp.class, new RailsDateTypeAdapter())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .create();
    }

    @Provides
    @Singleton
    BroadcastEvents provideBroadcastEvents(LocalBroadcastManager manager) {
        return new BroadcastEventsLocalManagerImpl(manager);
    }

    @Provides
    @Singleton
    MetadataRemoteApiClient provideMetadataRemoteApiClient(ServerSettings serverSettings, Gson gson) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setConverter(new GsonConverter(gson))
                .setEndpoint(serverSettings.getBaseServerAddress())
                .setRequestInterceptor(new AddSecretKeyInterceptor(serverSettings))
                .setLogLevel(RestAdapter.LogLevel.BASIC).build();
        return restAdapter.create(MetadataRemoteApiClient.class);
    }

    @Provides
    @Singleton
    @Retrofit
    SyncRemoteApiClient provideSyncRemoteApiClient(ServerSettings settings, Gson gson) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setConverter(new GsonConverter(gson))
                .setEndpoint(settings.getBaseServerAddress()).setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        return restAdapter.create(SyncRemoteApiClient.class);
    }

    @Provides
    @Singleton
    AccountRemoteApiClient provideAccountRemoteApiClient(ServerSettings settings, Gson gson) {
        // No log level is set, so account requests use Retrofit's default of no logging.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setConverter(new GsonConverter(gson))
                .setEndpoint(settings.getBaseServerAddress())
                .build();
        return restAdapter.create(AccountRemoteApiClient.class);
    }

    @Provides
    @Singleton
    SyncRemoteApiClient provideSyncRemoteApiClientThatHandles401(@Retrofit SyncRemoteApiClient apiClient,
                                                                 AccountRemoteApiClient accountRemoteApi, BroadcastEvents events, CurrentAccountIdentityProvider identityProvider) {
        // The auth handler receives the raw Retrofit client together with the account API, events
        // and identity provider it needs.
        SyncRemoteApiClientHandlingAuthErrors authHandler = new SyncRemoteApiClientHandlingAuthErrors(
                apiClient, accountRemoteApi, events, identityProvider);
        // The conflict handler wraps the auth handler, so the returned object is the outermost of
        // three layers.
        return new SyncRemoteApiClientHandlingConflicts(authHandler);
    }

    @Provides
    CurrentAccountIdProvider currentAccountIdProvider(UserSession userSession) {
        // UserSession itself implements this interface, so the same object is handed out; its
        // lifetime follows the UserSession binding's scope.
        return userSession;
    }

    @Provides
    CurrentAccountIdentityProvider currentAccountIdentityProvider(UserSession userSession) {
        // Returns the same UserSession object typed as the identity interface.
        return userSession;
    }

    // Reads the token on every request rather than once at build time, so a token set or changed
    // later is sent with the following calls.
    private class AddSecretKeyInterceptor implements RequestInterceptor {

        private ServerSettings serverSettings;

        AddSecretKeyInterceptor(ServerSettings serverSettings) {
            this.serverSettings = serverSettings;
        }

        @Override
        public void intercept(RequestFacade request) {
            String metadataToken = serverSettings.getMetadataAccessToken();
            // TextUtils.isEmpty treats null and empty alike, so requests go out without the header
            // until a token exists.
            if ( !TextUtils.isEmpty(metadataToken)) {
                // For a token abc123, this sends Authorization: Token token="abc123".
                request.addHeader("Authorization", "Token token=\"" + metadataToken + "\"");
            }
        }
    }
}
