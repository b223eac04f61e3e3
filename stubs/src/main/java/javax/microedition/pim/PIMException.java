// Stand-in for the JSR-75 PIM API, which MicroEmulator does not have: the phone's contacts.
package javax.microedition.pim;

public class PIMException extends Exception {
    public PIMException(String detailMessage) {
        super(detailMessage);
    }
}
