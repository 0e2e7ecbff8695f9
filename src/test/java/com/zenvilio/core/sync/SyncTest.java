/*
 * Tests medicine and settings sync through SyncClient and SyncService against the local server.
 * Before each test, a second device registers and signs in over plain HTTP, and the app is signed
 * in with the same account. The service is built and its binder registered, and a first round is
 * awaited. round triggers a round and waits until the last sync time stored in shared preferences
 * shows that a round started after the trigger has ended. The other-device helpers swap out the
 * process-wide CookieHandler while they run, so their session cookie never mixes with the app's.
 */
package com.zenvilio.core.sync;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import android.support.v4.content.LocalBroadcastManager;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvilio.AppTestCase;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.AuthenticationRequiredEvent;
import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineImage;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.core.UserSession;
import com.zenvilio.core.account.AccountSignInResponse;
import com.zenvilio.core.cookies.PersistentCookieStore;
import com.zenvilio.core.serviceutils.LocalServiceConnectionFactory;
import com.zenvilio.utils.SqlAction0;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Medicine sync through SyncClient and SyncService against the local server. A second device of the
 * same account is played by plain HTTP calls with their own session.
 */
public class SyncTest extends AppTestCase {
    /**
     * Compared byte for byte after upload and download.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, (byte) 0xff};
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<SyncService> service;
    private UserSession session;
    private MedicineRepository medicines;
    /**
     * Holds only the name=value part of the last Set-Cookie the server sent to the other device.
     */
    private String otherDeviceCookie;
    private int accountId;

    @Before
    public void signInAndBind() throws Exception {
        LocalServer.startOnce().reset();
        // The id from registration keys the last-sync preference and fills the sign-in response in
        // signInApp.
        accountId = new JsonParser().parse(otherDevice("POST", "/accounts", "{\"account\":{\"email\":\"a@b.example\","
                + "\"password\":\"secret1\",\"passwordConfirmation\":\"secret1\"}}")).getAsJsonObject().get("id").getAsInt();
        otherDevice("POST", "/accounts/sign_in", "{\"account\":{\"email\":\"a@b.example\",\"password\":\"secret1\"}}");
        // The app graph's CurrentAccountIdProvider is this session object, so the cast gives
        // access to its sign-in methods.
        session = (UserSession) DependencyGraph.appGraph().get(CurrentAccountIdProvider.class);
        medicines = DependencyGraph.appGraph().get(MedicineRepository.class);
        // signed in as the sign-in screen leaves it: identity stored, no session cookie yet (the
        // first call answered 401 signs in again with the stored identity)
        signInApp("secret1");

        service = Robolectric.buildService(SyncService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class), service.get().onBind(null));
        // onResume binds to the service, which starts the first round.
        new SyncClient(new LocalServiceConnectionFactory(app), app).onResume();
        // 0 accepts any stored sync time in the past, so this waits for the first round to finish.
        awaitRoundStartedAfter(0);
    }

    @After
    public void destroyService() {
        service.destroy();
    }

    /**
     * Fills the response as the sign-in request would, and hands it to the session together with
     * the password that is stored as the identity.
     */
    void signInApp(String password) throws Exception {
        AccountSignInResponse response = new AccountSignInResponse();
        response.id = accountId;
        response.email = "a@b.example";
        session.onUserLoggedIn(response, password);
    }

    @Test
    public void localChangesGoUpAndRemoteChangesComeDown() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        Files.write(PHOTO, photo);
        Medicine aspirin = new Medicine(session.getOrLoadCurrentAccount(), "Aspirin", new DateTime().plusDays(90).toDate());
        medicines.addAndNotify(aspirin, photo);
        AccountAndSettingsRepository accounts = DependencyGraph.appGraph().get(AccountAndSettingsRepository.class);
        AccountSettings settings = accounts.findById(accountId).getOrCreateSettings();
        settings.setPushNotificationsDisabled(true);
        accounts.updateSettings(settings);
        // Pushes the new medicine with its photo and the changed settings.
        round();

        // the other device sees the medicine, its photo and the settings
        JsonObject pushed = only(otherDevice("GET", "/medicines/updated?since=2000-01-01T00:00:00.000Z", null));
        assertEquals("Aspirin", pushed.get("name").getAsString());
        assertArrayEquals(PHOTO, otherDeviceBytes("/medicines/" + aspirin.getId() + "/medicine_image/full"));
        assertTrue(only(otherDevice("GET", "/accounts/account_settings/updated?since=2000-01-01T00:00:00.000Z", null))
                .get("pushNotificationsDisabled").getAsBoolean());

        // the other device renames it, adds a medicine with a photo and enables push again
        String later = utc(new Date());
        // Reuses the pushed JSON so all other fields stay as the server has them, with only the
        // name and a newer updatedAt changed.
        pushed.addProperty("name", "Aspirin forte");
        pushed.addProperty("updatedAt", later);
        otherDevice("PUT", "/medicines/" + aspirin.getId(), pushed.toString());
        UUID ibuId = UUID.randomUUID();
        // The client chooses the id, and the same timestamp serves as expiration, creation and
        // update time.
        otherDevice("POST", "/medicines", "{\"id\":\"" + ibuId + "\",\"name\":\"Ibuprofen\",\"expirationDate\":\"" + later
                + "\",\"familyMembers\":[],\"createdAt\":\"" + later + "\",\"updatedAt\":\"" + later + "\"}");
        otherDeviceImage(ibuId, later);
        otherDevice("PUT", "/accounts/account_settings", "{\"pushNotificationsDisabled\":false,\"familyMembers\":[],\"updatedAt\":\"" + later + "\"}");
        round();

        assertEquals("Aspirin forte", medicines.findById(aspirin.getId()).getName());
        assertEquals("Ibuprofen", medicines.findById(ibuId).getName());
        MedicineImage image = medicines.findImageByMedicineId(ibuId);
        assertArrayEquals(PHOTO, Files.toByteArray(image.getImageFile(app)));
        assertFalse(accounts.findById(accountId).getSettings().isPushNotificationsDisabled());

        // a delete travels both ways
        medicines.removeAndNotify(medicines.findById(aspirin.getId()));
        otherDevice("DELETE", "/medicines/" + ibuId + "?deletedAt=" + utc(new Date()), null);
        round();
        assertNull(medicines.findById(ibuId));
        assertNull(medicines.findById(aspirin.getId()));
        // The local removal must reach the server as an entry with deletedAt among the updates
        // after later.
        assertTrue(otherDevice("GET", "/medicines/updated?since=" + later, null).contains("\"deletedAt\""));
    }

    @Test
    public void theNewerOfLocalAndRemoteChangeWins() throws Exception {
        Medicine localWins = addLocally("A");
        Medicine remoteWins = addLocally("B");
        round();
        // The remote edit of localWins is stamped with this time, taken before the local edits, so
        // the local edit is newer.
        String beforeLocalEdits = utc(new Date());
        // The 5 ms sleeps keep millisecond timestamps apart, so the order of the edits is well
        // defined.
        Thread.sleep(5);
        renameLocally(localWins, "A local");
        renameLocally(remoteWins, "B local");
        Thread.sleep(5);
        renameOnOtherDevice(localWins.getId(), "A remote", beforeLocalEdits);
        // remoteWins gets a remote time after both local edits, so the remote rename is newer.
        renameOnOtherDevice(remoteWins.getId(), "B remote", utc(new Date()));
        round();

        assertEquals("A local", medicines.findById(localWins.getId()).getName());
        assertEquals("A local", serverMedicine(localWins.getId()).get("name").getAsString());
        assertEquals("B remote", medicines.findById(remoteWins.getId()).getName());
        // Each winner must be on both sides after the round.
        assertEquals("B remote", serverMedicine(remoteWins.getId()).get("name").getAsString());
    }

    @Test
    public void aStaleWriteAnswered409IsIgnored() throws Exception {
        Medicine stale = addLocally("A");
        round();
        renameLocally(stale, "A local");
        // The remote rename is stamped a minute ahead, so the local rename is older than the
        // server copy.
        renameOnOtherDevice(stale.getId(), "A remote", utc(new DateTime().plusMinutes(1).toDate()));
        Medicine next = addLocally("C");
        // the other device wrote after this round's download: the round only pushes
        app.getSharedPreferences("com.zenvilio.globalpreferences", Context.MODE_PRIVATE).edit()
                .putString("last sync time for user id: " + accountId, new DateTime().plusHours(1).toString()).commit();
        round();

        // The server keeps its newer copy, and the round still pushes C after the rejected write.
        assertEquals("A remote", serverMedicine(stale.getId()).get("name").getAsString());
        assertEquals("C", serverMedicine(next.getId()).get("name").getAsString());
    }

    @Test
    public void anAuthErrorSignsInAgainWithTheStoredIdentityOnce() throws Exception {
        // the session is gone: the stored identity signs in again and the push goes through
        PersistentCookieStore.instance.removeAll();
        Medicine medicine = addLocally("A");
        round();
        assertEquals("A", serverMedicine(medicine.getId()).get("name").getAsString());
        assertTrue(session.isRealAccount());

        // the password was changed elsewhere: the identity is dropped and sign-in is asked for
        otherDevice("PUT", "/accounts", "{\"account\":{\"email\":\"a@b.example\",\"currentPassword\":\"secret1\","
                + "\"password\":\"secret2\",\"passwordConfirmation\":\"secret2\"}}");
        PersistentCookieStore.instance.removeAll();
        // With the stored password now wrong, the retry sign-in fails. The loop polls up to 200
        // times at 50 ms, about 10 s, for the session to fall back.
        service.get().executeUpdateNow();
        for (int i = 0; i < 200 && session.isRealAccount(); i++) {
            Thread.sleep(50);
        }
        assertFalse(session.isRealAccount());
        assertNull(session.getStoredIdentity());
    }

    @Test
    public void aPushThatFailsStaysQueuedAndAsksForNoSignIn() throws Exception {
        // Counts the authentication-required broadcasts; AppTestCase drops the
        // LocalBroadcastManager and its receivers after each test.
        final int[] authRequired = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                authRequired[0]++;
            }
        }, new IntentFilter(AuthenticationRequiredEvent.class.getName()));
        // the network fails while the new medicine is sent
        final CookieHandler appCookies = CookieHandler.getDefault();
        // HttpURLConnection asks the default CookieHandler for cookies before sending, so throwing
        // there for /medicines fails only that request with a network error, while other paths use
        // the app's handler.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
                if (uri.getPath().equals("/medicines")) throw new SocketTimeoutException("network down");
                return appCookies.get(uri, headers);
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) throws IOException {
                appCookies.put(uri, headers);
            }
        });
        Medicine medicine;
        try {
            medicine = addLocally("A");
            // Runs the main-thread work queued when the medicine was added before the update is
            // triggered.
            shadowOf(Looper.getMainLooper()).idle();
            service.get().executeUpdateNow();
            ((ExecutorService) ReflectionHelpers.getStaticField(SyncService.class, "executorService")).submit(new Runnable() {
                public void run() {
                }
            }).get(20, TimeUnit.SECONDS);
        } finally {
            CookieHandler.setDefault(appCookies);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A network failure must not broadcast that authentication is required.
        assertEquals(0, authRequired[0]);

        // With the network back, the next round sends the medicine that stayed queued.
        round();
        assertEquals("A", serverMedicine(medicine.getId()).get("name").getAsString());
    }

    @Test
    public void aWriteThatFailsInATransactionUndoesTheWritesBeforeIt() throws Exception {
        // Read by reflection from the service's sync round, because the test needs the repository
        // the round writes through.
        EntityChangesRepository changes = ReflectionHelpers.getField(service.get().syncRound, "entityChangesRepository");
        final Medicine medicine = new Medicine(session.getOrLoadCurrentAccount(), "A", new Date());
        try {
            changes.inTransactionDo(new SqlAction0() {
                @Override
                public void call() throws SQLException {
                    medicines.add(medicine);
                    // Thrown after the add, so the add must be undone when the exception leaves
                    // inTransactionDo.
                    throw new SQLException("the next write fails");
                }
            });
            // Reached only if inTransactionDo swallowed the exception.
            fail();
        } catch (SQLException expected) {
            assertNull(medicines.findById(medicine.getId()));
        }
    }

    private Medicine addLocally(String name) throws Exception {
        // Expires 90 days ahead, and the add is written through the notifying method like a user's
        // addition.
        Medicine medicine = new Medicine(session.getOrLoadCurrentAccount(), name, new DateTime().plusDays(90).toDate());
        medicines.addAndNotify(medicine);
        return medicine;
    }

    private void renameLocally(Medicine medicine, String name) throws Exception {
        medicine.setName(name);
        medicines.updateAndNotify(medicine);
        // Idles so main-thread work queued by the update runs before the round or remote edit that
        // follows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void renameOnOtherDevice(UUID id, String name, String updatedAt) throws Exception {
        // Starts from the server's current JSON, so the PUT sends the whole object with only name
        // and updatedAt changed.
        JsonObject medicine = serverMedicine(id);
        medicine.addProperty("name", name);
        medicine.addProperty("updatedAt", updatedAt);
        otherDevice("PUT", "/medicines/" + id, medicine.toString());
    }

    private JsonObject serverMedicine(UUID id) throws Exception {
        // Scans every medicine the server reports and returns null when the id is absent.
        for (com.google.gson.JsonElement e : new JsonParser().parse(otherDevice("GET", "/medicines/updated?since=2000-01-01T00:00:00.000Z", null)).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id.toString())) return e.getAsJsonObject();
        }
        return null;
    }

    // --- waiting for rounds

    private void round() throws Exception {
        // Taken before the trigger, so a round that ended before this call cannot satisfy the
        // wait.
        long triggered = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        service.get().executeUpdateNow();
        awaitRoundStartedAfter(triggered);
    }

    /** A round stores its start time as the last sync time when it ends without failure. */
    private void awaitRoundStartedAfter(long millis) throws Exception {
        // Polls up to 400 times at 50 ms, about 20 s.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String stored = app.getSharedPreferences("com.zenvilio.globalpreferences", Context.MODE_PRIVATE)
                    .getString("last sync time for user id: " + accountId, null);
            // Accepts a stored time no earlier than 1 ms before the trigger: with the trigger at
            // 1000 ms, a stored 999 passes. isBeforeNow rejects a future value planted by a test.
            if (stored != null && DateTime.parse(stored).getMillis() >= millis - 1 && DateTime.parse(stored).isBeforeNow()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no sync round finished");
    }

    // --- the other device

    static String utc(Date date) {
        // UTC with milliseconds and a literal Z, the form used for the server's since and
        // updatedAt values.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static JsonObject only(String jsonArray) {
        JsonArray array = new JsonParser().parse(jsonArray).getAsJsonArray();
        // Fails unless the array holds exactly one element.
        assertEquals(1, array.size());
        return array.get(0).getAsJsonObject();
    }

    String otherDevice(String method, String path, String json) throws Exception {
        // Encodes and decodes UTF-8; a null json sends no body.
        return new String(otherDevice(method, path, "application/json", json == null ? null : json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private byte[] otherDeviceBytes(String path) throws Exception {
        return otherDevice("GET", path, null, null);
    }

    private void otherDeviceImage(UUID medicineId, String updatedAt) throws Exception {
        // Multipart body with boundary b: medicineId and updatedAt fields, then the file part
        // full.png. ISO-8859-1 turns each character into one byte, and the photo bytes are spliced
        // in unchanged.
        String head = "--b\r\nContent-Disposition: form-data; name=\"medicineId\"\r\n\r\n" + medicineId
                + "\r\n--b\r\nContent-Disposition: form-data; name=\"updatedAt\"\r\n\r\n" + updatedAt
                + "\r\n--b\r\nContent-Disposition: form-data; name=\"full\"; filename=\"full.png\"\r\n\r\n";
        byte[] body = com.google.common.primitives.Bytes.concat(head.getBytes(StandardCharsets.ISO_8859_1), PHOTO,
                "\r\n--b--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        otherDevice("PUT", "/medicines/" + medicineId + "/medicine_image", "multipart/form-data; boundary=b", body);
    }

    /** Plain HTTP with its own session cookie, out of the app's cookie store. */
    private synchronized byte[] otherDevice(String method, String path, String type, byte[] body) throws Exception {
        CookieHandler appCookies = CookieHandler.getDefault();
        // A null default handler keeps the app's cookie store from recording or sending anything
        // for this connection; finally restores the handler even when the request throws.
        CookieHandler.setDefault(null);
        try {
            // synchronized because the default CookieHandler is process-wide and is swapped for
            // the duration of each call.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + LocalServer.PORT + path).openConnection();
            c.setRequestMethod(method);
            if (otherDeviceCookie != null) c.setRequestProperty("Cookie", otherDeviceCookie);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                c.getOutputStream().write(body);
            }
            // Asking for a header sends the request, and only the first name=value pair of
            // Set-Cookie is kept for later calls.
            if (c.getHeaderField("Set-Cookie") != null) otherDeviceCookie = c.getHeaderField("Set-Cookie").split(";")[0];
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            // The error stream is taken for codes of 400 and above, but any such code fails the
            // assertion before anything is returned.
            assertTrue(method + " " + path + " answered " + c.getResponseCode(), c.getResponseCode() < 400);
            // An empty array stands in when the connection gives no stream.
            return in == null ? new byte[0] : ByteStreams.toByteArray(in);
        } finally {
            CookieHandler.setDefault(appCookies);
        }
    }
}
