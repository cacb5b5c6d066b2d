/*
 * Receives session state changes and ignores every state.
 */
package app.session;

import app.sdk.SessionCallbacks;

public final class SessionListenerImpl implements SessionCallbacks.SessionListener {

    @Override
    public final void onStateChanged(int state) {
    }
}
