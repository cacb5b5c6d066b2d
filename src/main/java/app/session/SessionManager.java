/*
 * Holds one process-wide SessionManager in an AtomicReference. getInstance returns null until
 * getOrCreate has run once. register and getKeys do nothing and return nothing, respectively.
 */
package app.session;

import android.content.Context;

import app.sdk.SessionCallbacks;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionManager {

    private final static AtomicReference<SessionManager> instance = new AtomicReference<SessionManager>();

    public static SessionManager getInstance() {
        return instance.get();
    }

    public static SessionManager getOrCreate(final Context context) {
        // compareAndSet stores the new object only if none is stored yet, so every caller gets the
        // first instance. A candidate is still constructed on each call and then dropped.
        instance.compareAndSet(null, new SessionManager(context));
        return instance.get();
    }

    private SessionManager(final Context context) {

    }

    public static void register(final SessionCallbacks callbacks) {

    }

    public static Set<String> getKeys() {
        // The returned set is empty and immutable, so callers cannot add to it.
        return Collections.emptySet();
    }
}
