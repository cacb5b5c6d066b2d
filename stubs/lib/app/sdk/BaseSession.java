// Stand-in for the outside app.sdk library, written from the app's callers (SessionTokenImpl);
// only the constructor the app uses.
package app.sdk;

public class BaseSession {

	public BaseSession(String token) {
	}
}
