package unnamed;

/**
 * Generic Error exception
 */

public final class ValueError extends Error {

    /**
     * An Error, not an Exception, so callers need not declare or catch it.
     */
    public ValueError() {
    }

    public ValueError(Object BAD) {
        super(BAD + "");
    }
}
