/*
 * Wraps a token string as a value object whose equality, hash and text form all depend only on
 * that string.
 */
package app.session;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class SessionToken {

    private String token;

    public SessionToken(String token) {
        this.token = token;
    }

    @Override
    public final boolean equals(final Object that) {
        if(!(that instanceof SessionToken)) { return false; }
        final SessionToken thatToken = (SessionToken)that;
        // The comparison is null-safe, so two tokens built from null are equal.
        return Objects.equal(this.token, thatToken.token);
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: equal strings give equal hashes, and a null token hashes to 31 *
        // 1 + 0 = 31.
        return Arrays.hashCode(new Object[] { this.token });
    }

    @Override
    public final String toString() {
        final Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("token", this.token);
        return helper.toString();
    }
}
