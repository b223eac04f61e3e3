package unnamed;

/**
 * Thrown when received data does not have the expected form, e.g. XML that XmlParser rejects.
 */
public final class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }
}
