// Stand-in for the JSR-75 PIM API, which MicroEmulator does not have: the phone's contacts.
package javax.microedition.pim;

public interface Contact {
    int FORMATTED_NAME = 105;
    int NAME = 106;
    int TEL = 115;
    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;

    int countValues(int field);

    String getString(int field, int index);

    String[] getStringArray(int field, int index);
}
