// Stand-in for the phone's contacts (JSR-75 PIM), which MicroEmulator does not have.
// One contact list, "Contacts", read from the UTF-8 text file that the system property pim.contacts names
// (no property: an empty list). One contact a line, name then its numbers, separated by ';':
//     Alice Smith;+6281234;0812999
// Blank lines and lines starting with '#' are skipped. Fields: 105 formatted name, 106 name parts
// (String[5], [0] family = last word, [1] given = the words before it), 115 telephone.
package javax.microedition.pim;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Vector;

final class ContactFile extends PIM {
    private static final String LIST_NAME = "Contacts";

    public String[] listPIMLists(int pimListType) {
        return pimListType == CONTACT_LIST ? new String[] {LIST_NAME} : new String[0];
    }

    public PIMList openPIMList(int pimListType, int mode, String name) throws PIMException {
        if (pimListType != CONTACT_LIST || !LIST_NAME.equals(name)) {
            throw new PIMException("no such list: " + name);
        }
        Vector<Contact> contacts = new Vector<Contact>();
        String path = System.getProperty("pim.contacts");
        if (path != null) {
            try {
                for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        contacts.add(new Entry(line.split(";")));
                    }
                }
            } catch (IOException e) {
                throw new PIMException("cannot read " + path + ": " + e);
            }
        }
        return new Entries(contacts);
    }

    private static final class Entries implements ContactList {
        private final Vector<Contact> contacts;

        Entries(Vector<Contact> contacts) {
            this.contacts = contacts;
        }

        public boolean isSupportedField(int field) {
            return field == Contact.FORMATTED_NAME || field == Contact.NAME || field == Contact.TEL;
        }

        public Enumeration items() {
            return contacts.elements();
        }

        public void close() {
        }
    }

    private static final class Entry implements Contact {
        private final String name;
        private final String[] numbers;

        Entry(String[] parts) {
            name = parts[0].trim();
            Vector<String> tel = new Vector<String>();
            for (int i = 1; i < parts.length; i++) {
                if (!parts[i].trim().isEmpty()) {
                    tel.add(parts[i].trim());
                }
            }
            numbers = tel.toArray(new String[0]);
        }

        public int countValues(int field) {
            if (field == TEL) {
                return numbers.length;
            }
            return (field == FORMATTED_NAME || field == NAME) && !name.isEmpty() ? 1 : 0;
        }

        public String getString(int field, int index) {
            if (field == TEL) {
                return numbers[index];
            }
            if (field == FORMATTED_NAME && index < countValues(field)) {
                return name;
            }
            throw new IndexOutOfBoundsException("field " + field + " index " + index);
        }

        public String[] getStringArray(int field, int index) {
            if (field != NAME || index >= countValues(field)) {
                throw new IndexOutOfBoundsException("field " + field + " index " + index);
            }
            String[] parts = new String[5];
            int space = name.lastIndexOf(' ');
            parts[NAME_FAMILY] = name.substring(space + 1);
            parts[NAME_GIVEN] = space > 0 ? name.substring(0, space) : null;
            return parts;
        }
    }
}
