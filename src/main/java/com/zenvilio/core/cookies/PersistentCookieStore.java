/*
 * Keeps HTTP cookies in a backing store and mirrors them to private shared preferences as JSON, so
 * they survive a restart. configureCookieManager builds the store and installs it as the
 * process-wide default handler, wrapped in a CookieManager that accepts cookies only from the
 * original server. The backing store is built on first use and filled from the saved JSON at that
 * moment. Each add, and each remove or removeAll that changes something, reserializes the whole
 * store and writes it back. Reads go to the backing store without taking this object's lock.
 */
package com.zenvilio.core.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.gson.Gson;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistentCookieStore implements CookieStore {

    /**
     * Set by configureCookieManager and returned by getInstance; it stays null until configuration
     * has run.
     */
    public static CookieStore instance;

    /**
     * Snapshot mapping each URI to its cookies as Set-Cookie style strings, so Gson writes plain
     * text and HttpCookie.parse can rebuild the cookies.
     */
    private class CookiesSerializable
    {
        HashMap<URI, List<String>> cookies;

        private CookiesSerializable() {
            this.cookies = new HashMap<URI, List<String>>();
        }

        /**
         * Only the first cookie parsed from each stored string is added to the target store.
         */
        public void addTo(CookieStoreImpl cookieStore) {
            LOG.info("add cookies to cookie store");
            for (URI uri: this.cookies.keySet()) {
                List<String> rawCookies = this.cookies.get(uri);
                for (String rawCookie: rawCookies) {
                    HttpCookie cookie = HttpCookie.parse(rawCookie).get(0);
                    // A string stored as name and value alone gets the root path; a cookie
                    // without a path is never sent again by the JVM's CookieManager.
                    if (cookie.getPath() == null) cookie.setPath("/");
                    LOG.info("add cookie: " + cookie.getName());
                    cookieStore.add(uri, cookie);
                }
            }
        }
        /**
         * Replaces any earlier snapshot. A max-age is turned into an absolute Expires time counted
         * from now, so the remaining life is kept across a restart. For example, max-age 3600
         * saved at time T becomes an Expires of T plus one hour. A max-age of -1 (a session
         * cookie) gets no Expires.
         */
        public void readFrom(CookieStore cookieStore) {
            this.cookies = new HashMap<URI, List<String>>();
            // Fixed to US English and GMT, so day and month names are the same on any device
            // locale.
            SimpleDateFormat expires = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
            expires.setTimeZone(TimeZone.getTimeZone("GMT"));
            for (URI uri: cookieStore.getURIs()) {
                List<String> cookiesAsStrings = new ArrayList<>();
                for (HttpCookie cookie: cookieStore.get(uri)) {
                    // Set-Cookie form, so the cookie comes back with its expiry, path and domain.
                    cookiesAsStrings.add(cookie.toString()
                            + (cookie.getMaxAge() >= 0 ? "; Expires=" + expires.format(new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000)) : "")
                            + (cookie.getPath() != null ? "; Path=" + cookie.getPath() : "")
                            + (cookie.getDomain() != null ? "; Domain=" + cookie.getDomain() : ""));
                }
                this.cookies.put(uri, cookiesAsStrings);
            }
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger("PersistentCookieStore");

    private final SharedPreferences preferences;
    /**
     * Memoized, so the saved cookies are read from preferences once, on the first call that needs
     * the store, rather than in the constructor.
     */
    private final Supplier<CookieStore> inMemoryCookieStore;
    private final Context context;

    /**
     * Package-private; outside code goes through configureCookieManager. The constructor opens the
     * preferences file but defers reading it.
     */
    PersistentCookieStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("zenvilio.cookies", Context.MODE_PRIVATE);
        inMemoryCookieStore = Suppliers.memoize(new Supplier<CookieStore>() {
            @Override
            public CookieStore get() {
                CookieStoreImpl cookieStore = new CookieStoreImpl();
                readSavedCookies(cookieStore);
                return cookieStore;
            }
        });
    }

    /**
     * With no saved value the store stays empty. fromJson may return null, so its result is
     * checked again before cookies are added.
     */
    private void readSavedCookies(CookieStoreImpl cookieStore) {

        // This only warns; the read still runs on the calling thread.
        if (Thread.currentThread() == context.getMainLooper().getThread()) {
            LOG.warn("Reading cookies from preferences on main thread - consider changing implementation");
        }
        String cookiesAsJson = preferences.getString("cookies", null);
        CookiesSerializable cookies = new CookiesSerializable();
        if (cookiesAsJson != null) {
            cookies = new Gson().fromJson(cookiesAsJson, CookiesSerializable.class);
        }
        if (cookies != null) cookies.addTo(cookieStore);
    }

    /**
     * Connections made before this call do not use this store. Calling it again replaces both the
     * instance and the default handler with a new store.
     */
    public static void configureCookieManager(Context context) {
        CookieStore cookieStore = new PersistentCookieStore(context);
        CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        instance = cookieStore;
        CookieHandler.setDefault(cookieManager);
    }

    public static CookieStore getInstance() {
        return instance;
    }

    @Override
    public synchronized void add(URI uri, HttpCookie httpCookie) {
        inMemoryCookieStore.get().add(uri, httpCookie);
        saveCookies();
    }

    /**
     * Rewrites the whole store on every change. apply() queues the disk write, so this returns
     * before the data reaches disk.
     */
    private void saveCookies() {
        String serializedCookies = serializeCookies();
        preferences.edit().putString("cookies", serializedCookies).apply();
    }

    private String serializeCookies() {
        CookiesSerializable cookies = new CookiesSerializable();
        cookies.readFrom(inMemoryCookieStore.get());
        return new Gson().toJson(cookies);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return inMemoryCookieStore.get().get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return inMemoryCookieStore.get().getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return inMemoryCookieStore.get().getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie httpCookie) {

        boolean wasRemoved = inMemoryCookieStore.get().remove(uri, httpCookie);

        if (wasRemoved) {
            saveCookies();
        }

        return wasRemoved;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean wereRemoved = inMemoryCookieStore.get().removeAll();
        if (wereRemoved) {
            saveCookies();
        }
        return wereRemoved;
    }

}
