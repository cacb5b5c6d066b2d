// Stand-in for the outside app.sdk library, written from the app's callers (SessionManager,
// SessionListenerImpl); only the members the app uses.
package app.sdk;

public interface SessionCallbacks {

	interface SessionListener {
		void onStateChanged(int state);
	}
}
