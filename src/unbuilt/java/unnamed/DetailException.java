/*
 * Checked exception; a message given to it must not be empty.
 */
package unnamed;

public final class DetailException extends Exception {
    public DetailException(String str) {
        super(str);
        Preconditions.checkNotEmpty(str, "Detail message must not be empty");
    }

    public DetailException() {
    }
}
