/*
 * A static slot shared app-wide; sign-out leaves it null.
 */
package unnamed;

import it.bellevex.freddy.entity.User;

/** The logged-in user. */
public final class Session {
    public static User user;
}
