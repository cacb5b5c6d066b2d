/*
 * Runs the session classes the way a caller would. SessionManager.getOrCreate gives one instance,
 * and getInstance and a second getOrCreate return that same instance. SessionToken compares,
 * hashes and prints by its token text. After callbacks are registered, getKeys is still empty.
 */
package com.brarevio.neptune20lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.BaseSession;
import app.sdk.SessionCallbacks;
import app.session.SessionListenerImpl;
import app.session.SessionManager;
import app.session.SessionToken;
import app.session.impl.SessionTokenImpl;

/** Job 19: the session classes as a caller uses them (the README's example). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Test
	public void readmeExample() {
		Context context = RuntimeEnvironment.getApplication();
		// --- README example ---
		SessionManager sessions = SessionManager.getOrCreate(context); // one per process
		SessionManager.register(new SessionCallbacks() {});
		SessionToken token = new SessionToken("abc");
		BaseSession session = new SessionTokenImpl("abc");
		new SessionListenerImpl().onStateChanged(1);
		// ---
		assertSame(sessions, SessionManager.getInstance());
		assertSame(sessions, SessionManager.getOrCreate(context));
		// Two tokens built from "abc" are equal and have equal hash codes, and one built from
		// "xyz" is not equal.
		assertEquals(new SessionToken("abc"), token);
		assertEquals(new SessionToken("abc").hashCode(), token.hashCode());
		assertNotEquals(new SessionToken("xyz"), token);
		assertEquals("SessionToken{token=abc}", token.toString());
		// Registering the callbacks added no key.
		assertTrue(SessionManager.getKeys().isEmpty());
	}
}
