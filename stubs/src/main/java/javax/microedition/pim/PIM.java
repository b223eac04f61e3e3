// Stand-in for the JSR-75 PIM API, which MicroEmulator does not have: the phone's contacts.
package javax.microedition.pim;

public abstract class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    protected PIM() {
    }

    /** The phone's one contact list, read from the file that the system property pim.contacts names. */
    public static PIM getInstance() {
        return new ContactFile();
    }

    public abstract String[] listPIMLists(int pimListType);

    public abstract PIMList openPIMList(int pimListType, int mode, String name) throws PIMException;
}
