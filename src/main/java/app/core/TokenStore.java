/*
 * Holds the session tokens in an encrypted preference file and caches them in volatile fields. The
 * context constructor migrates tokens from a legacy file. saveTokens and clearTokens update the
 * cache and the store together, and getAccessToken reads the store once before serving from the
 * cache. The no-argument constructor instead makes prefs a counter for isCurrentGeneration. Each
 * method casts prefs to the type it needs, so a method called on the other kind of instance throws
 * ClassCastException.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class TokenStore {
    /**
     * A SecurePreferences from the context constructor, or an AtomicInteger from the no-argument
     * constructor.
     */
    public final Object prefs;
    /**
     * Meaningful only while tokenCached is true; otherwise getAccessToken reloads it from the
     * store.
     */
    public volatile String accessToken;
    public volatile Object refreshToken;
    public volatile boolean tokenCached;
    /**
     * Backs the refreshTokenLoaded property accessors.
     */
    public volatile boolean ready;

    public TokenStore(Context context) {
        Context appContext = context.getApplicationContext();
        Context app = appContext.getApplicationContext();
        SharedPreferences sp = Objects.requireNonNull(app.getSharedPreferences("zl_sess_v2", 0));
        SharedPreferences encrypted = new SecurePreferences(sp, app, "zl_sess_v2");
        this.prefs = encrypted;
        SharedPreferences security = ((SecurePreferences) encrypted);
        // Nothing stored yet: migrate tokens from the legacy store, if it has any.
        if (!security.contains("access_token") && !security.contains("refresh_token")) {
            SharedPreferences preferences = appContext.getSharedPreferences("zl_token_store", 0);
            // An empty legacy file means there is nothing to migrate, so it is cleared and
            // construction ends.
            if (preferences.getAll().isEmpty()) {
                LegacyTokenCleaner.clear(appContext);
                return;
            }
            Context context2 = appContext.getApplicationContext();
            SharedPreferences external = context2.getSharedPreferences("zl_token_store", 0);
            // The legacy file is read through its own SecurePreferences wrapper, built with the
            // same name as the file.
            external = new SecurePreferences(Objects.requireNonNull(external), context2, "zl_token_store");
            String access = external.getString("access_token", null);
            String refresh = external.getString("refresh_token", null);
            long expiresAt = external.getLong("token_expires_at", 0L);
            // When both legacy tokens are null or blank, only the legacy file is cleared.
            if ((access == null || StringUtils2.isBlank(access))
                    && (refresh == null || StringUtils2.isBlank(refresh))) {
                LegacyTokenCleaner.clear(appContext);
                return;
            }
            Object editor = ((SecurePreferences) this.prefs).edit();
            EncryptedEditor editor2 = (EncryptedEditor) editor;
            // Only non-blank tokens are copied, and the expiry is copied only when it is positive.
            if (access != null && !StringUtils2.isBlank(access)) {
                editor2.putString("access_token", access);
            }
            if (refresh != null && !StringUtils2.isBlank(refresh)) {
                editor2.putString("refresh_token", refresh);
            }
            if (expiresAt > 0L) {
                editor2.putLong("token_expires_at", expiresAt);
            }
            android.content.SharedPreferences.Editor raw = editor2.delegate;
            // commit is synchronous, so failure is known before the legacy file is touched. On
            // failure the new store is emptied and the cache is reset, and the legacy file is not
            // cleared, so the next construction finds an empty store and tries the migration
            // again.
            boolean ok = raw.commit();
            if (!ok) {
                ((EncryptedEditor) ((SecurePreferences) this.prefs).edit()).clear().commit();
                this.accessToken = null;
                this.refreshToken = null;
                this.tokenCached = false;
                this.ready = false;
                return;
            }
            LegacyTokenCleaner.clear(appContext);
            return;
        }
        // The new store already holds a token, so the legacy file is cleared without being read.
        LegacyTokenCleaner.clear(appContext);
    }

    public void saveTokens(String access, long expiresIn, String refresh) {
        this.accessToken = access;
        this.refreshToken = refresh;
        this.tokenCached = true;
        this.ready = true;
        // expiresIn is converted from seconds to an absolute time in milliseconds, so 3600 becomes
        // now + 3,600,000.
        long expiry = expiresIn * 1000L + System.currentTimeMillis();
        EncryptedEditor editor = (EncryptedEditor) ((SecurePreferences) this.prefs).edit();
        editor.putString("access_token", access);
        editor.putString("refresh_token", refresh);
        editor.putLong("token_expires_at", expiry);
        // apply writes asynchronously; because the cache was set first, reads see the new tokens
        // at once.
        editor.apply();
    }

    public void clearTokens() {
        this.accessToken = null;
        this.refreshToken = null;
        this.tokenCached = false;
        this.ready = false;
        ((EncryptedEditor) ((SecurePreferences) this.prefs).edit()).clear().apply();
    }

    public String getAccessToken() {
        // A null token is cached too, so the store is not read again until clearTokens resets the
        // flag.
        if (this.tokenCached) {
            return this.accessToken;
        }
        String token = ((SecurePreferences) this.prefs).getString("access_token", null);
        this.accessToken = token;
        this.tokenCached = true;
        return token;
    }

    public boolean isLoggedIn() {
        String token = getAccessToken();
        // A null or blank token counts as logged out.
        return token != null && !StringUtils2.isBlank(token);
    }

    public boolean isCurrentGeneration(int gen) {
        // Compares gen with the counter's current value.
        return gen == ((AtomicInteger) this.prefs).get();
    }

    public TokenStore() {
        // The counter starts at 0, and ready is true from the start.
        this.prefs = new AtomicInteger(0);
        this.ready = true;
    }

    /** Whether the refresh token has been read from the store (Kotlin property refreshTokenLoaded). */
    public boolean getRefreshTokenLoaded() {
        return this.ready;
    }

    public void setRefreshTokenLoaded(boolean loaded) {
        this.ready = loaded;
    }

    /** The refresh token as last read or saved (Kotlin property cachedRefreshToken). */
    public Object getCachedRefreshToken() {
        return this.refreshToken;
    }

    public void setCachedRefreshToken(Object token) {
        this.refreshToken = token;
    }
}
