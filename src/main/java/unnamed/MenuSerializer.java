/*
 * Holds a name and six parallel string arrays and turns them into a byte array and back. toBytes
 * writes the entry count, the name, then for each index the key, value, hint, note, code and extra
 * as modified UTF-8. fromBytes reads them in exactly that order, so any change to one must be made
 * to the other.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MenuSerializer
    {
        public String[] keys = null;
        public String[] values = null;
        public String[] hints = null;
        public String[] notes = null;
        public String[] extras = null;
        public String[] codes = null;
        private String name = "";

        public MenuSerializer(final String title, final String[] keys, final String[] values, final String[] hints, final String[] notes, final String[] codes, final String[] extras)
        {
            this.name = title;
            this.keys = keys;
            this.values = values;
            this.hints = hints;
            this.notes = notes;
            this.extras = extras;
            this.codes = codes;
        }

        /**
         * Leaves every array null and name empty; fromBytes fills them after construction.
         */
        protected MenuSerializer()
        {
        }

        public final byte[] toBytes() throws IOException
        {
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(boas);
            // The count comes from keys alone, so the other five arrays need at least as many
            // entries, each non-null, and every string must encode to at most 65535 bytes for
            // writeUTF.
            final int n = keys.length;
            dos.writeInt(n);
            dos.writeUTF(name);
            for (int i = 0; i < n; ++i)
            {
                dos.writeUTF(keys[i]);
                dos.writeUTF(values[i]);
                dos.writeUTF(hints[i]);
                dos.writeUTF(notes[i]);
                dos.writeUTF(codes[i]);
                dos.writeUTF(extras[i]);
            }
            return boas.toByteArray();
        }

        public static MenuSerializer fromBytes(final byte[] bytes) throws IOException
        {
            MenuSerializer ss = new MenuSerializer();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            // Truncated input ends in an EOFException from readUTF, and a negative count fails
            // when the arrays are allocated.
            final int n = dis.readInt();
            ss.name = dis.readUTF();
            ss.keys = new String[n];
            ss.values = new String[n];
            ss.hints = new String[n];
            ss.notes = new String[n];
            ss.codes = new String[n];
            ss.extras = new String[n];
            for (int i = 0; i < n; ++i)
            {
                ss.keys[i] = dis.readUTF();
                ss.values[i] = dis.readUTF();
                ss.hints[i] = dis.readUTF();
                ss.notes[i] = dis.readUTF();
                ss.codes[i] = dis.readUTF();
                ss.extras[i] = dis.readUTF();
            }

            return ss;

        }
    }
