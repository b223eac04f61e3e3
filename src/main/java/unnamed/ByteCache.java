package unnamed;

import com.evrarex.Midlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Everything the application keeps, in record stores, so every instance sees the same data.
 * Settings, configuration, profile and identity are key/value records (UTF key, UTF value); a
 * cached file is the store "~" + its name, record 1 holding the bytes and a record 2 marking it
 * kept; an ad's slots are the stores "T" + id, "F" + id (its data) and "I" + id (its images).
 */
public final class ByteCache {

    /**
     * Merged settings: "Configuration", overridden by "UpdateConfiguration", overridden by
     * "Settings". Null after a configuration change, so the next read rebuilds it.
     */
    public static Hashtable settings;

    /**
     * The stores handed out by openStore, by name.
     */
    private static final Hashtable held = new Hashtable();

    private static final String[] PROFILE = { "ProfileName", "ProfileGender", "ProfileBirthDate", "ProfileEmail", "ProfileMessages", "ProfileFlag", "ProfileInterests" };

    public ByteCache() {
    }

    /**
     * The value for key, or "" when it is not set.
     */
    public synchronized String getString(String key) {
        Hashtable table = settings;
        if (table == null) {
            settings = table = getSettingsTable();
        }
        Object value = table.get(key);
        return value == null ? "" : (String) value;
    }

    /**
     * -1 when the value is missing or not a number.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized void setString(String key, String value) throws RecordStoreFullException {
        try {
            RecordStore rs = use("Settings", true);
            try {
                putRecord(rs, key, value == null ? "" : value);
            } finally {
                release(rs);
            }
        } catch (RecordStoreFullException e) {
            throw e;
        } catch (Exception e) {
        }
    }

    private void set(String key, String value) {
        try {
            setString(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * Writes go straight to the record stores, so there is nothing left to flush.
     */
    public void commitState() {
    }

    public synchronized Hashtable getSettingsTable() {
        Hashtable table = new Hashtable();
        String[] stores = { "Configuration", "UpdateConfiguration", "Settings" };
        for (int i = 0; i < stores.length; i++) {
            try {
                RecordStore rs = use(stores[i], false);
                for (int id = 1; id < rs.getNextRecordID(); id++) {
                    String key = field(rs, id, 0);
                    if (key != null) {
                        table.put(key, field(rs, id, 1));
                    }
                }
                release(rs);
            } catch (Exception e) {
            }
        }
        return table;
    }

    /**
     * The store, created when missing, or null; the caller closes it.
     */
    public RecordStore openStore(String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            held.put(name, rs);
            return rs;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes key=value into rs, replacing the record of the same key.
     */
    public synchronized void putRecord(RecordStore rs, String key, String value) throws RecordStoreException {
        byte[] rec = pack(new String[] { key, value }, null);
        int id = find(rs, 0, key);
        if (id > 0) {
            rs.setRecord(id, rec, 0, rec.length);
        } else {
            rs.addRecord(rec, 0, rec.length);
        }
        settings = null;
    }

    public void clearConfiguration() {
        deleteStore("Configuration");
    }

    /**
     * The configuration starts empty; the operator's file is loaded into it afterwards.
     */
    public void loadDefaultConfiguration() {
        try {
            release(use("Configuration", true));
        } catch (Exception e) {
        }
    }

    public String getVersion() {
        return getString("Version");
    }

    /**
     * Drops the downloaded ads and cached files, then stores the running version.
     */
    public void resetCaches() {
        try {
            RecordStore rs = use("Content", true);
            deleteContent(rs, "");
            release(rs);
        } catch (Exception e) {
        }
        resetContent();
        String[] files = listCache("", 0, false);
        for (int i = 0; i < files.length; i++) {
            deleteFile(files[i]);
        }
        deleteStore("UrlCache");
        set("Version", Midlet.VERSION);
    }

    public static synchronized void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
        settings = null;
    }

    /**
     * Free bytes in the store's space; Integer.MAX_VALUE when that cannot be read.
     */
    public static synchronized int getFreeSpace(String name) {
        try {
            RecordStore rs = use(name, true);
            int free = rs.getSizeAvailable();
            release(rs);
            return free;
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    public static synchronized int getSize(String name) {
        try {
            RecordStore rs = use(name, true);
            int size = rs.getSize();
            release(rs);
            return size;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void deleteFile(String name) {
        deleteStore("~" + name);
    }

    public boolean hasStore(String name) {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "PhoneBook" holds a name record (modified UTF-8) and then a numbers record per contact.
     */
    public void readContacts(Vector names, Vector values) {
        try {
            RecordStore rs = use("PhoneBook", false);
            for (int id = 1; id + 1 < rs.getNextRecordID(); id += 2) {
                names.addElement(AppUtils.decodeUtf(rs.getRecord(id)));
                byte[] numbers = rs.getRecord(id + 1);
                values.addElement(numbers == null ? "" : new String(numbers));
            }
            release(rs);
        } catch (Exception e) {
        }
    }

    public void saveProfile(String name, String gender, String dob, String email, String messages, String flag, String interests) {
        String[] values = { name, gender, dob, email, messages, flag, interests };
        for (int i = 0; i < values.length; i++) {
            set(PROFILE[i], values[i]);
        }
    }

    /**
     * field counts from 1, in saveProfile's order.
     */
    public void saveText(String value, int field) {
        set(PROFILE[field - 1], value);
    }

    public String getName() {
        return getString(PROFILE[0]);
    }

    public String getGender() {
        return getString(PROFILE[1]);
    }

    public String getBirthDate() {
        return getString(PROFILE[2]);
    }

    public String getEmail() {
        return getString(PROFILE[3]);
    }

    public String getSelectedMessages() {
        return getString(PROFILE[4]);
    }

    public String getSelectedInterests() {
        return getString(PROFILE[6]);
    }

    /**
     * 0 = not registered, 1 = skipped, 2 = registered.
     */
    public int getRegistrationStatus() {
        int step = getInt("RegistrationStep");
        return step < 0 ? 0 : step;
    }

    public void setStep(byte step) {
        set("RegistrationStep", String.valueOf(step));
    }

    public void setRegisteredFree() {
        setStep((byte) 2);
    }

    public String getTerminalId() {
        return getString("TerminalId");
    }

    public void setId(String id) {
        set("TerminalId", id);
    }

    public void saveClientIdentifier(String imsi, String imei, String cid) {
        set("Imsi", imsi);
        set("Imei", imei);
        set("ClientId", cid);
    }

    public boolean hasIdentity() {
        return !getImsi().equals("") && !getImei().equals("") && !getClientId().equals("");
    }

    public String getImsi() {
        return getString("Imsi");
    }

    public String getImei() {
        return getString("Imei");
    }

    public String getClientId() {
        return getString("ClientId");
    }

    public long getLastSyncTime() {
        try {
            return stream(getBytes("LastUpdate")).readLong();
        } catch (Exception e) {
            return 0;
        }
    }

    public void markSynced() {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bout).writeLong(System.currentTimeMillis());
        } catch (Exception e) {
        }
        putBytes("LastUpdate", bout.toByteArray());
    }

    /**
     * Saves the unsent message: its text, the numbers joined by ";", the recipient names and the
     * marker positions and lengths (Vectors of decimal Strings).
     */
    public void savePending(String text, String numbers, String[] names, Vector positions, Vector lengths) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            out.writeUTF(text);
            out.writeUTF(numbers);
            out.writeInt(names == null ? 0 : names.length);
            for (int i = 0; names != null && i < names.length; i++) {
                out.writeUTF(names[i]);
            }
            out.writeInt(positions == null ? 0 : positions.size());
            for (int i = 0; positions != null && i < positions.size(); i++) {
                out.writeUTF(positions.elementAt(i).toString());
                out.writeUTF(lengths.elementAt(i).toString());
            }
        } catch (Exception e) {
        }
        putBytes("Pending", bout.toByteArray());
    }

    /**
     * Null when no recipient was saved with numbers.
     */
    public String[] savedRecipients() {
        try {
            DataInputStream in = stream(getBytes("Pending"));
            in.readUTF();
            boolean numbers = !in.readUTF().equals("");
            String[] names = new String[in.readInt()];
            for (int i = 0; i < names.length; i++) {
                names[i] = in.readUTF();
            }
            return names.length > 0 && numbers ? names : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String savedNumber() {
        try {
            DataInputStream in = stream(getBytes("Pending"));
            in.readUTF();
            return in.readUTF();
        } catch (Exception e) {
            return "";
        }
    }

    public String savedText() {
        try {
            return stream(getBytes("Pending")).readUTF();
        } catch (Exception e) {
            return "";
        }
    }

    public Vector savedMarkerPositions() {
        return savedMarkers(0);
    }

    public Vector savedMarkerLengths() {
        return savedMarkers(1);
    }

    private Vector savedMarkers(int which) {
        try {
            DataInputStream in = stream(getBytes("Pending"));
            in.readUTF();
            in.readUTF();
            for (int n = in.readInt(); n > 0; n--) {
                in.readUTF();
            }
            Vector markers = new Vector();
            for (int n = in.readInt(); n > 0; n--) {
                String position = in.readUTF(), length = in.readUTF();
                markers.addElement(which == 0 ? position : length);
            }
            return markers;
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearPending() {
        deleteStore("Pending");
    }

    /**
     * A message record: UTF text, UTF sender, UTF name, long time.
     */
    public void addMessageToStore(RecordStore rs, String text, String sender, String name) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);
            out.writeUTF(text);
            out.writeUTF(sender);
            out.writeUTF(name);
            out.writeLong(System.currentTimeMillis());
            rs.addRecord(bout.toByteArray(), 0, bout.size());
        } catch (Exception e) {
        }
    }

    /**
     * Stores a received message in the inbox "Trigger1" and counts it as unread.
     */
    public void addMessage(String text, String sender, String name) {
        try {
            RecordStore rs = use("Trigger1", true);
            addMessageToStore(rs, text, sender, name);
            release(rs);
        } catch (Exception e) {
        }
        setUnreadCount(Math.max(getInt("UnreadCount"), 0) + 1);
    }

    /**
     * The text of the newest message in "Trigger1", or "".
     */
    public String getLatestMessage(boolean unused) {
        String text = null;
        try {
            RecordStore rs = use("Trigger1", false);
            for (int id = rs.getNextRecordID() - 1; id > 0 && text == null; id--) {
                text = field(rs, id, 0);
            }
            release(rs);
        } catch (Exception e) {
        }
        return text == null ? "" : text;
    }

    public void setUnreadCount(int count) {
        set("UnreadCount", String.valueOf(count));
    }

    /**
     * An ad record: UTF id, status, keywords, start, end, s7; int n; int length and the menu bytes.
     */
    public void saveContent(RecordStore rs, String id, String status, String keywords, String start, String end, String s7, int n, byte[] menu) {
        try {
            byte[] rec = pack(new String[] { id, status, keywords, start, end, s7 }, new int[] { n, menu.length });
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            bout.write(rec);
            bout.write(menu);
            rec = bout.toByteArray();
            int record = find(rs, 0, id);
            if (record > 0) {
                rs.setRecord(record, rec, 0, rec.length);
            } else {
                rs.addRecord(rec, 0, rec.length);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An artifact record: UTF key, id, mime, location; int a, int b.
     */
    public void saveArtifact(RecordStore rs, String key, String id, String mime, int a, int b, String location) {
        add(rs, pack(new String[] { key, id, mime, location }, new int[] { a, b }));
    }

    /**
     * A keyword record: UTF keyword, UTF ad id.
     */
    public void addKeyword(RecordStore rs, String keyword, String adId) {
        add(rs, pack(new String[] { keyword, adId }, null));
    }

    public boolean hasRecord(RecordStore rs, String id) {
        try {
            return find(rs, 0, id) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes ad id ("" = every ad in rs) with its keywords, artifacts, slots and the images no
     * other ad in rs lists.
     */
    public void deleteContent(RecordStore rs, String id) {
        try {
            String set = rs.getName().startsWith("Default") ? "Default" : "";
            RecordStore keywords = use(set + "Keyword", true);
            RecordStore artifacts = use(set + "Artifact", true);
            Vector images = new Vector();
            for (int record = 1; record < rs.getNextRecordID(); record++) {
                String ad = field(rs, record, 0);
                if (ad != null && (id.equals("") || id.equals(ad))) {
                    rs.deleteRecord(record);
                    deleteAll(keywords, 1, ad);
                    deleteAll(artifacts, 1, ad);
                    Vector uris = imageUris(ad);
                    for (int i = 0; i < uris.size(); i++) {
                        images.addElement(uris.elementAt(i));
                    }
                    deleteStore("T" + ad);
                    deleteStore("F" + ad);
                    deleteStore("I" + ad);
                }
            }
            for (int record = 1; record < rs.getNextRecordID(); record++) {
                String ad = field(rs, record, 0);
                if (ad != null) {
                    Vector uris = imageUris(ad);
                    for (int i = 0; i < uris.size(); i++) {
                        while (images.removeElement(uris.elementAt(i))) {
                        }
                    }
                }
            }
            for (int i = 0; i < images.size(); i++) {
                deleteFile((String) images.elementAt(i));
            }
            release(keywords);
            release(artifacts);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the ads published before date.
     */
    public void deleteContentBefore(RecordStore rs, String date) {
        long limit = AppUtils.parseDateMillis(date);
        try {
            for (int record = 1; record < rs.getNextRecordID(); record++) {
                String ad = field(rs, record, 0);
                if (ad != null && AppUtils.parseDateMillis(field(rs, record, 3)) < limit) {
                    deleteContent(rs, ad);
                }
            }
        } catch (Exception e) {
        }
    }

    public void resetContent() {
        deleteStore("Content");
        deleteStore("Keyword");
        deleteStore("Artifact");
    }

    /**
     * Every stored keyword, each followed by a space, after a leading space; "" when none.
     */
    public String keywordList() {
        StringBuffer list = new StringBuffer(" ");
        String[] stores = { "Keyword", "DefaultKeyword" };
        for (int i = 0; i < stores.length; i++) {
            try {
                RecordStore rs = use(stores[i], false);
                for (int id = 1; id < rs.getNextRecordID(); id++) {
                    String keyword = field(rs, id, 0);
                    if (keyword != null) {
                        list.append(keyword).append(' ');
                    }
                }
                release(rs);
            } catch (Exception e) {
            }
        }
        return list.length() > 1 ? list.toString() : "";
    }

    /**
     * The id of the ad with keyword word (any case) in the bundled or the downloaded set, or "".
     */
    public String lookupKeyword(String word, boolean bundled) {
        String adId = null;
        try {
            RecordStore rs = use(bundled ? "DefaultKeyword" : "Keyword", false);
            for (int id = 1; id < rs.getNextRecordID() && adId == null; id++) {
                if (word.equalsIgnoreCase(field(rs, id, 0))) {
                    adId = field(rs, id, 1);
                }
            }
            release(rs);
        } catch (Exception e) {
        }
        return adId == null ? "" : adId;
    }

    /**
     * The location stored with artifact key path ("T" or "F" + ad id), or "".
     */
    public String resolvePath(boolean bundled, String path) {
        String location = null;
        try {
            RecordStore rs = use(bundled ? "DefaultArtifact" : "Artifact", false);
            int id = find(rs, 0, path);
            if (id > 0) {
                location = field(rs, id, 3);
            }
            release(rs);
        } catch (Exception e) {
        }
        return location == null ? "" : location;
    }

    public byte[] readTextualData(String id, boolean bundled) {
        return getBytes("T" + id);
    }

    public byte[] readFunctionalData(String id, boolean bundled) {
        return getBytes("F" + id);
    }

    /**
     * Writes the elements in the format TextFlow.parseItems reads: int count, then per element a
     * type byte (1 String, 2 SaveInfo, 3 RecordData, 4 TextElement), int length and the bytes.
     */
    public boolean saveElements(Vector elements, String id, boolean isFunctional) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);
            out.writeInt(elements.size());
            for (int i = 0; i < elements.size(); i++) {
                Object element = elements.elementAt(i);
                byte[] data;
                int type;
                if (element instanceof SaveInfo) {
                    SaveInfo s = (SaveInfo) element;
                    type = 2;
                    data = pack(new String[] { s.name, s.version, s.author, s.path, s.description }, new int[] { s.count, s.flags, s.minLevel, s.maxLevel, s.revision });
                } else if (element instanceof RecordData) {
                    RecordData r = (RecordData) element;
                    type = 3;
                    ByteArrayOutputStream rout = new ByteArrayOutputStream();
                    DataOutputStream dout = new DataOutputStream(rout);
                    dout.write(pack(new String[] { r.name }, new int[] { r.rank, r.length }));
                    dout.write(pack(new String[] { r.url, r.path, r.description }, null));
                    dout.writeBoolean(r.enabled);
                    dout.write(pack(new String[] { r.label }, new int[] { r.minScore, r.maxScore }));
                    data = rout.toByteArray();
                } else if (element instanceof TextElement) {
                    type = 4;
                    data = ((TextElement) element).toBytes();
                } else {
                    type = 1;
                    data = element.toString().getBytes();
                }
                out.writeByte(type);
                out.writeInt(data.length);
                out.write(data);
            }
            return putBytes((isFunctional ? "F" : "T") + id, bout.toByteArray());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The cached image names ad id uses: int count, then the names.
     */
    public void saveImageUris(Vector uris, String id) {
        String[] names = new String[uris.size()];
        uris.copyInto(names);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bout).writeInt(names.length);
            bout.write(pack(names, null));
        } catch (Exception e) {
        }
        putBytes("I" + id, bout.toByteArray());
    }

    private static Vector imageUris(String id) {
        Vector uris = new Vector();
        try {
            DataInputStream in = stream(getBytes("I" + id));
            for (int n = in.readInt(); n > 0; n--) {
                uris.addElement(in.readUTF());
            }
        } catch (Exception e) {
        }
        return uris;
    }

    public boolean saveFile(byte[] data, String id, boolean isFunctional) {
        return putBytes((isFunctional ? "F" : "T") + id, data);
    }

    public boolean writeFile(byte[] data, String name) {
        return putBytes("~" + name, data);
    }

    public boolean fileExists(String name) {
        return hasStore("~" + name);
    }

    public void moveFile(String from, String to) {
        byte[] data = loadBytes(from);
        if (data != null && writeFile(data, to)) {
            deleteFile(from);
        }
    }

    /**
     * A kept file survives purge.
     */
    public synchronized void markFile(String name, boolean keep) {
        try {
            RecordStore rs = use("~" + name, false);
            if (keep && rs.getNumRecords() == 1) {
                rs.addRecord(new byte[] { 1 }, 0, 1);
            }
            release(rs);
        } catch (Exception e) {
        }
    }

    public byte[] loadBytes(String name) {
        return getBytes("~" + name);
    }

    public byte[] readUrlCache() {
        return getBytes("UrlCache");
    }

    public void persistUrlCache(Hashtable table) {
        try {
            putBytes("UrlCache", HashtableCodec.encode(table));
        } catch (Exception e) {
        }
    }

    /**
     * Names of the cached files that start with prefix; never null.
     */
    public String[] listCache(String prefix, int unused, boolean unusedFlag) {
        Vector files = new Vector();
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].startsWith("~" + prefix)) {
                files.addElement(names[i].substring(1));
            }
        }
        String[] result = new String[files.size()];
        files.copyInto(result);
        return result;
    }

    /**
     * Frees space: deletes the downloaded ads and the cached files starting with prefix that are
     * not kept.
     */
    public void purge(String prefix) {
        try {
            RecordStore rs = use("Content", true);
            deleteContent(rs, "");
            release(rs);
        } catch (Exception e) {
        }
        String[] files = listCache(prefix, 0, false);
        for (int i = 0; i < files.length; i++) {
            try {
                RecordStore file = use("~" + files[i], false);
                int records = file.getNumRecords();
                release(file);
                if (records < 2) {
                    deleteFile(files[i]);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * RMS gives no way to compact a store; deleted stores already free their space.
     */
    public void compact() {
    }

    /**
     * The usage log records, each preceded by its int length; the log is deleted unless keep.
     */
    public byte[] exportActivityLog(boolean keep) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            RecordStore rs = use("ActivityLogVer2", false);
            DataOutputStream out = new DataOutputStream(bout);
            for (int id = 1; id < rs.getNextRecordID(); id++) {
                byte[] rec = record(rs, id);
                if (rec != null) {
                    out.writeInt(rec.length);
                    out.write(rec);
                }
            }
            release(rs);
            if (!keep) {
                deleteStore("ActivityLogVer2");
            }
        } catch (Exception e) {
        }
        return bout.toByteArray();
    }

    /**
     * A store a caller holds open through openStore is used as it is and left open: on a host that
     * shares one handle per store, closing a second handle would close the caller's, and on one
     * that keeps a copy per handle, the caller's copy would not see the change and would later
     * write its stale records back.
     */
    private static RecordStore use(String name, boolean create) throws RecordStoreException {
        RecordStore rs = (RecordStore) held.get(name);
        if (rs != null) {
            try {
                rs.getNumRecords();
                return rs;
            } catch (RecordStoreNotOpenException e) {
                held.remove(name);
            }
        }
        return RecordStore.openRecordStore(name, create);
    }

    private static void release(RecordStore rs) throws RecordStoreException {
        if (!held.contains(rs)) {
            rs.closeRecordStore();
        }
    }

    private static byte[] pack(String[] strings, int[] ints) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            for (int i = 0; i < strings.length; i++) {
                out.writeUTF(strings[i] == null ? "" : strings[i]);
            }
            for (int i = 0; ints != null && i < ints.length; i++) {
                out.writeInt(ints[i]);
            }
        } catch (Exception e) {
        }
        return bout.toByteArray();
    }

    private static DataInputStream stream(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    static byte[] record(RecordStore rs, int id) {
        try {
            return rs.getRecord(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The index'th leading UTF of record id, or null when there is none.
     */
    private static String field(RecordStore rs, int id, int index) {
        try {
            DataInputStream in = stream(record(rs, id));
            for (int i = 0; i < index; i++) {
                in.readUTF();
            }
            return in.readUTF();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The id of the first record whose index'th UTF is value, or 0.
     */
    private static int find(RecordStore rs, int index, String value) throws RecordStoreException {
        for (int id = 1; id < rs.getNextRecordID(); id++) {
            if (value.equals(field(rs, id, index))) {
                return id;
            }
        }
        return 0;
    }

    private static void deleteAll(RecordStore rs, int index, String value) throws RecordStoreException {
        for (int id = 1; id < rs.getNextRecordID(); id++) {
            if (value.equals(field(rs, id, index))) {
                rs.deleteRecord(id);
            }
        }
    }

    private static void add(RecordStore rs, byte[] rec) {
        try {
            rs.addRecord(rec, 0, rec.length);
        } catch (Exception e) {
        }
    }

    /**
     * Record 1 of the store, or null.
     */
    private static synchronized byte[] getBytes(String store) {
        try {
            RecordStore rs = use(store, false);
            try {
                return rs.getRecord(1);
            } finally {
                release(rs);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates or replaces record 1 of the store.
     */
    private static synchronized boolean putBytes(String store, byte[] data) {
        try {
            RecordStore rs = use(store, true);
            try {
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(data, 0, data.length);
                } else {
                    rs.setRecord(1, data, 0, data.length);
                }
            } finally {
                release(rs);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
