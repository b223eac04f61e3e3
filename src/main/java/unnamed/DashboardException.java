package unnamed;

/**
 * Thrown when a dashboard or style sheet text is not valid JSON, or a value is missing or of
 * another type.
 */
public class DashboardException extends Exception {

    public DashboardException(String msg) {
        super(msg);
    }
}
