// Stand-in for the JSR-75 PIM API, which MicroEmulator does not have: the phone's contacts.
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
    boolean isSupportedField(int field);

    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
