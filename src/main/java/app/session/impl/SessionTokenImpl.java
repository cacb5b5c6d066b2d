/*
 * Passes the token string straight to the BaseSession constructor and adds nothing else.
 */
package app.session.impl;

import app.sdk.BaseSession;

public class SessionTokenImpl extends BaseSession {

    public SessionTokenImpl(final String token) {
        super(token);
    }
}
