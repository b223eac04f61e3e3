/*
 * Holds the program's user-visible text as constants of an interface, stored as arrays of three
 * translations that a caller reads as name[languageIndex]. Many entries are assembled when the
 * interface is initialized by appending the midlet name through StringBuffer chains. The menu
 * tables reuse elements of the single-text arrays declared above them, so declaration order
 * matters. Several strings are fragments with leading or trailing spaces, meant to be joined
 * around a number, name or address. The nested Helpers class builds two of the arrays once, during
 * field initialization. All fields are shared static arrays, so a write into any element would be
 * seen by every reader.
 */
package unnamed;

import com.evrarex.Midlet;

// Every text array is indexed by language: English, Indonesian, Thai.
public interface UiStrings {
    /**
     * Copied from Midlet.midletName once, when the interface is initialized, so a later change to
     * that field would not reach the StringBuffer chains below that append UiStrings.appName.
     * Those chains read this field during the same initialization, so it must stay declared above
     * them. A qualified forward reference compiles. Unless the value is a compile-time constant, a
     * user placed above this line would read null, and StringBuffer appends that as the four
     * letters "null", giving for example "Recommend null".
     */
    String appName = Midlet.midletName;
    /**
     * Position 0 is the English text, 1 the Indonesian and 2 the third language; the same position
     * means the same language in every array of this interface. An index below 0 or above 2 throws
     * ArrayIndexOutOfBoundsException, so the language index must be kept in that range before any
     * lookup. These fields are implicitly public static final, which fixes the array reference but
     * not its elements. Writing into an element would change the label for every screen that reads
     * it.
     */
    String[] next = {"Next", "Selanjutnya", "\u0e16\u0e31\u0e14\u0e44\u0e1b"};
    /**
     * The third entry holds the same escape sequence as accept[2], so both commands show one label
     * in that language. Code that needs to tell the two commands apart must track which array a
     * label came from, not compare the displayed text.
     */
    String[] ok = {"OK", "OK", "\u0e15\u0e01\u0e25\u0e07"};
    String[] send = {"Send", "Kirim", "\u0e2a\u0e48\u0e07"};
    String[] cancel = {"Cancel", "Batal", "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01"};
    /**
     * The third entry is the same escape sequence as mark[2], and the English and Indonesian words
     * differ. A command matched by its text would be ambiguous only in the third language.
     */
    String[] select = {"Select", "Pilih", "\u0e40\u0e25\u0e37\u0e2d\u0e01"};
    String[] back = {"Back", "Kembali", "\u0e01\u0e25\u0e31\u0e1a"};
    /**
     * The Indonesian entry is the same word as add[1]. In that language "Add more" and "Add"
     * therefore look alike on screen, even though they are separate arrays.
     */
    String[] addMore = {"Add more", "Tambah", "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2d\u0e35\u0e01"};
    String[] skip = {"Skip", "Lewatkan", "\u0e02\u0e49\u0e32\u0e21"};
    String[] continueText = {"Continue", "Lanjutkan", "\u0e17\u0e33\u0e15\u0e48\u0e2d\u0e44\u0e1b"};
    String[] yes = {"Yes", "Ya", "\u0e43\u0e0a\u0e48"};
    String[] no = {"No", "Tidak", "\u0e44\u0e21\u0e48"};
    /**
     * The first two entries are the same literal, so an Indonesian screen shows the English word.
     * Translating it means editing only position 1, because the two literals are independent
     * strings.
     */
    String[] update = {"Update", "Update", "\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17"};
    String[] register = {"Register", "Daftar", "\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19"};
    String[] registration = {"Registration", "Pendaftaran",
            "\u0e01\u0e32\u0e23\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19"};
    String[] confirmation = {"Confirmation", "Konfirmasi", "\u0e01\u0e32\u0e23\u0e15\u0e2d\u0e1a\u0e15\u0e01\u0e25\u0e07"};
    String[] information = {"Information", "Informasi", "\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25"};
    String[] none = {"None", "Tidak ada", "\u0e44\u0e21\u0e48\u0e21\u0e35"};
    /**
     * The English entry is upper case while the other two are written as given. A caller showing
     * this as a title gets exactly this casing, because nothing here changes case.
     */
    String[] error = {"ERROR", "Kesalahan", "\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14"};
    String[] warning = {"Warning", "Peringatan", "\u0e01\u0e32\u0e23\u0e40\u0e15\u0e37\u0e2d\u0e19"};
    String[] use = {"Use", "Pakai", "\u0e43\u0e0a\u0e49"};
    String[] settings = {"Settings", "Pengaturan", "\u0e01\u0e32\u0e23\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32"};
    String[] accept = {"Accept", "Terima", "\u0e15\u0e01\u0e25\u0e07"};
    String[] reject = {"Reject", "Tolak", "\u0e1b\u0e0f\u0e34\u0e40\u0e2a\u0e18"};
    String[] add = {"Add", "Tambah", "\u0e40\u0e1e\u0e34\u0e48\u0e21"};
    String[] options = {"Options", "Opsi", "\u0e15\u0e31\u0e27\u0e40\u0e25\u0e37\u0e2d\u0e01"};
    /**
     * The Indonesian entry matches delete[1] and deleteAll[1] begins with the same word. A menu
     * holding both "Clear" and "Delete" shows two identical Indonesian labels.
     */
    String[] clear = {"Clear", "Hapus", "\u0e25\u0e49\u0e32\u0e07"};
    String[] close = {"Close", "Tutup", "\u0e1b\u0e34\u0e14"};
    String[] done = {"Done", "Selesai", "\u0e40\u0e2a\u0e23\u0e47\u0e08"};
    String[] unmarkAll = {"Unmark all", "Batal semua tanda",
            "\u0e44\u0e21\u0e48\u0e40\u0e25\u0e37\u0e2d\u0e01 \u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14"};
    String[] mark = {"Mark", "Tandai", "\u0e40\u0e25\u0e37\u0e2d\u0e01"};
    String[] unmark = {"Unmark", "Batal tanda", "\u0e44\u0e21\u0e48\u0e40\u0e25\u0e37\u0e2d\u0e01"};
    String[] noContacts = {"(No Contacts)", "(Tidak ada kontak)",
            "\u0e44\u0e21\u0e48\u0e21\u0e35\u0e23\u0e32\u0e22\u0e0a\u0e37\u0e48\u0e2d"};
    String[] noMatches = {"(No Matches)", "(Tidak cocok)", "\u0e44\u0e21\u0e48\u0e15\u0e23\u0e07\u0e01\u0e31\u0e19"};
    String[] viewAll = {"View all", "Lihat semua", "\u0e14\u0e39\u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14"};
    /**
     * The Indonesian word matches the start of viewAll[1], while the English and third entries of
     * the two arrays differ.
     */
    String[] view = {"View", "Lihat", "\u0e40\u0e15\u0e47\u0e21\u0e08\u0e2d"};
    String[] forward = {"Forward", "Teruskan", "\u0e2a\u0e48\u0e07\u0e15\u0e48\u0e2d"};
    String[] newSms = {"New SMS", "SMS baru", "SMS \u0e43\u0e2b\u0e21\u0e48"};
    String[] copy = {"Copy", "Salin", "\u0e04\u0e31\u0e14\u0e25\u0e2d\u0e01"};
    String[] exit = {"Exit", "Keluar", "\u0e2d\u0e2d\u0e01"};
    String[] reply = {"Reply", "Balas", "\u0e15\u0e2d\u0e1a\u0e23\u0e31\u0e1a"};
    String[] delete = {"Delete", "Hapus", "\u0e25\u0e1a"};
    String[] deleteAll = {"Delete all", "Hapus semua", "\u0e25\u0e1a\u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14"};
    /**
     * cutMarked and exitMarked both use a space between two words in their third entries, and in
     * English they share the word "marked". In Indonesian each is a single word that does not
     * repeat that word.
     */
    String[] cutMarked = {"Cut marked", "Potong",
            "\u0e15\u0e31\u0e14 \u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2b\u0e21\u0e32\u0e22"};
    /**
     * enableTeaser and disableTeaser form a pair. teaserMenu ends with disableTeaser, while
     * teaserDisabledMenu holds only enableTeaser, so the pair swaps between those two menu tables.
     */
    String[] enableTeaser = {"Enable teaser", "Tampilkan teaser",
            "\u0e40\u0e1b\u0e34\u0e14\u0e17\u0e35\u0e40\u0e0b\u0e2d\u0e23\u0e4c"};
    String[] exitMarked = {"Exit marked", "Batalkan",
            "\u0e2d\u0e2d\u0e01 \u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2b\u0e21\u0e32\u0e22"};
    /**
     * thisMessage and allMessages, together with removeColours below, supply the three columns of
     * messageScopeMenu, at positions 0, 1 and 2 for each language.
     */
    String[] thisMessage = {"This message", "Pesan ini", "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e19\u0e35\u0e49"};
    String[] allMessages = {"All messages", "Semua pesan", "\u0e17\u0e38\u0e01\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21"};
    String[] removeColours = {"Remove colours", "Hapus warna", "\u0e40\u0e2d\u0e32\u0e2a\u0e35\u0e2d\u0e2d\u0e01"};
    String[] viewTeaserDetail = {"View teaser detail", "Lihat detil teaser",
            "\u0e14\u0e39\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14\u0e17\u0e35\u0e40\u0e0b\u0e2d\u0e23\u0e4c"};
    /**
     * savePicture fills position 1 of each teaserMenu row. Its outcomes have their own texts:
     * savePictureFailed for failure, and pictureSavedAs for success, which is followed by a name.
     */
    String[] savePicture = {"Save picture", "Simpan gambar",
            "\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e23\u0e39\u0e1b\u0e20\u0e32\u0e1e"};
    String[] disableTeaser = {"Disable teaser", "Sembunyikan teaser",
            "\u0e1b\u0e34\u0e14\u0e17\u0e35\u0e40\u0e0b\u0e2d\u0e23\u0e4c"};
    /**
     * insertTemplate fills position 1 of each editorMenu row, between insertSmileys at 0 and
     * colourMySms at 2. The template texts themselves live in the templates table further down.
     */
    String[] insertTemplate = {"Insert template", "Sisip template", "\u0e41\u0e17\u0e23\u0e01\u0e41\u0e21\u0e48\u0e41\u0e1a\u0e1a"};
    /**
     * insertSmileys is read by editorMenu at position 0 of every language row. Both this array and
     * insertTemplate must stay declared above editorMenu, or its qualified references would copy
     * null elements.
     */
    String[] insertSmileys = {"Insert smileys", "Sisip smiley",
            "\u0e43\u0e2a\u0e48\u0e20\u0e32\u0e1e\u0e40\u0e04\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e44\u0e2b\u0e27"};
    String[] template = {"Template", "Template", "\u0e41\u0e21\u0e48\u0e41\u0e1a\u0e1a"};
    String[] emoticon = {"Emoticon", "Emoticon",
            "\u0e20\u0e32\u0e1e\u0e40\u0e04\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e44\u0e2b\u0e27"};
    String[] sendMessage = {"Send message", "Kirim pesan", "\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21"};
    String[] sendFreeMessage = {"Send free message", "Kirim pesan gratis",
            "\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1f\u0e23\u0e35"};
    String[] addRecipient = {"Add recipient", "Tambah kontak",
            "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e1c\u0e39\u0e49\u0e23\u0e31\u0e1a"};
    String[] clearPremiumSms = {"Clear premium SMS", "Hapus premium SMS",
            "\u0e25\u0e1a \u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21 premium SMS"};
    String[] viewMessageOfTheDay = {"View message of the day", "Lihat message of the day",
            "\u0e14\u0e39\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19"};
    String[] messageOfTheDay = {"Message of the day", "Message of the day",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19"};
    String[] search = {"Search", "Cari", "\u0e04\u0e49\u0e19\u0e2b\u0e32"};
    String[] clearContact = {"Clear contact", "Hapus kontak", "\u0e25\u0e1a\u0e23\u0e32\u0e22\u0e0a\u0e37\u0e48\u0e2d"};
    String[] clearMessage = {"Clear message", "Hapus pesan", "\u0e25\u0e1a \u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21"};
    /**
     * markText stands apart from the contact menus; markAll, mark and unmarkAll are the texts the
     * contact tables reuse.
     */
    String[] markText = {"Mark text", "Tandai teks",
            "\u0e40\u0e25\u0e37\u0e2d\u0e01 \u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23"};
    /**
     * markAll appears in contactMenus at position 2 of the first marking state and at position 1
     * of the second state, in every language block. The third state replaces it with unmarkAll.
     * Changing this text therefore changes two of the three contact menu variants at once.
     */
    String[] markAll = {"Mark all", "Tandai semua",
            "\u0e40\u0e25\u0e37\u0e2d\u0e01 \u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14"};
    String[] paste = {"Paste", "Tempel", "\u0e27\u0e32\u0e07"};
    String[] teaser = {"Teaser", "Teaser", "\u0e17\u0e35\u0e40\u0e0b\u0e2d\u0e23\u0e4c"};
    String[] updateProfile = {"Update profile", "Update profil",
            "\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17 \u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e2a\u0e48\u0e27\u0e19\u0e15\u0e31\u0e27"};
    /**
     * Each entry is built by a fresh StringBuffer: a translated prefix, then appName, then
     * toString(). With a name of "Chat", the English and Indonesian entries become "Recommend
     * Chat" and "Rekomendasikan Chat". The space at the end of each prefix is the only separator,
     * so removing it would run the words together.
     */
    String[] recommendApp = {new StringBuffer().append("Recommend ").append(UiStrings.appName).toString(),
            new StringBuffer().append("Rekomendasikan ").append(UiStrings.appName).toString(),
            new StringBuffer().append("\u0e01\u0e32\u0e23\u0e41\u0e19\u0e30\u0e19\u0e33 ").append(UiStrings.appName).toString()};
    String[] colourMySms = {"Colour my SMS", "Warnai SMS saya",
            "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2a\u0e35\u0e2a\u0e31\u0e19\u0e43\u0e2b\u0e49\u0e01\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21"};
    String[] about = {"About", "Tentang", "\u0e40\u0e01\u0e35\u0e48\u0e22\u0e27\u0e01\u0e31\u0e1a"};
    /**
     * The English and Indonesian entries end in a colon and a space, so the version text can be
     * appended directly to form "Version : " followed by the number.
     */
    String[] version = {"Version : ", "Versi : ", "\u0e40\u0e27\u0e2d\u0e23\u0e4c\u0e0a\u0e31\u0e48\u0e19 :"};
    String[] poweredBy = {"Powered by Brightwave", "Didukung oleh Brightwave",
            "\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e42\u0e14\u0e22 Brightwave"};
    /**
     * syncContact is the first item of every row in contactMenus. Those rows are, per language:
     * state 0 is sync, mark, markAll; state 1 is sync, markAll, unmarkAll; state 2 is sync,
     * unmarkAll. The rows have 3, 3 and 2 items, so code walking a row must use its length rather
     * than a fixed count.
     */
    String[] syncContact = {"Sync contact", "Syncronisasi kontak",
            "\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d \u0e23\u0e32\u0e22\u0e0a\u0e37\u0e48\u0e2d"};
    String[] friendPhoneNumber = {"Your friend's phone number", "Nomor telepon teman anda",
            "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e19\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13"};
    /**
     * The English and Indonesian entries begin with a space, so they read as a continuation when
     * appended after other text such as a name. The third entry starts directly with its own
     * words. Each entry ends with appName followed by "!", all joined by StringBuffer at
     * initialization.
     */
    String[] welcomeCustomer = {new StringBuffer().append(" customer, Welcome to ").append(UiStrings.appName).append("!").toString(),
            new StringBuffer().append(" , Selamat datang di ").append(UiStrings.appName).append("!").toString(),
            new StringBuffer()
            .append("\u0e22\u0e34\u0e19\u0e14\u0e35\u0e15\u0e49\u0e2d\u0e19\u0e23\u0e31\u0e1a\u0e40\u0e02\u0e49\u0e32\u0e2a\u0e39\u0e48 ")
            .append(UiStrings.appName).append("!").toString()};
    /**
     * Pairs with registrationIntro further down. Both are built the same way around appName, and
     * in the English and Indonesian entries this variant adds the claim that registration is free.
     * The two arrays hold the same language positions, so a caller can swap one for the other with
     * the same index.
     */
    String[] registrationIntroFree = {new StringBuffer().append("Registering ").append(UiStrings.appName)
            .append(" is quick and FREE. It helps us customize content to best suit your profile and your needs. Please register now for a greater messaging experience!")
            .toString(),
            new StringBuffer().append("Pendaftaran ").append(UiStrings.appName)
            .append(" dapat dilakukan dengan cepat dan GRATIS. Dengan mendaftar, Anda membantu kami untuk menyediakan konten terbaik sesuai dengan profil dan kebutuhan Anda. Silakan mendaftar sekarang untuk menikmati pengalaman ber-SMS yang lebih menyenangkan!")
            .toString(),
            new StringBuffer()
            .append("\u0e01\u0e32\u0e23\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e43\u0e19\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23 ")
            .append(UiStrings.appName)
            .append(" \u0e21\u0e35\u0e27\u0e31\u0e15\u0e16\u0e38\u0e1b\u0e23\u0e30\u0e2a\u0e07\u0e04\u0e4c\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e43\u0e2b\u0e49\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25 \u0e02\u0e48\u0e32\u0e27\u0e2a\u0e32\u0e23 \u0e2a\u0e34\u0e17\u0e18\u0e34\u0e1e\u0e34\u0e40\u0e28\u0e29 \u0e15\u0e23\u0e07\u0e15\u0e32\u0e21\u0e04\u0e27\u0e32\u0e21\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23 \u0e0b\u0e36\u0e48\u0e07\u0e44\u0e21\u0e48\u0e40\u0e2a\u0e35\u0e22\u0e04\u0e48\u0e32\u0e43\u0e0a\u0e49\u0e08\u0e48\u0e32\u0e22\u0e43\u0e14\u0e46 \u0e44\u0e21\u0e48\u0e22\u0e38\u0e48\u0e07\u0e22\u0e32\u0e01 \u0e01\u0e23\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e40\u0e1e\u0e35\u0e22\u0e07\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22")
            .toString()};
    /**
     * Ends with a space in every entry, so a name can follow directly, as in "Hello " followed by
     * a name. The Indonesian entry carries an extra word before its trailing space.
     */
    String[] hello = {"Hello ", "Halo pelanggan ", "\u0e2a\u0e27\u0e31\u0e2a\u0e14\u0e35\u0e04\u0e23\u0e31\u0e1a "};
    /**
     * nameLabel, gender, dateOfBirth and interest end with "*" in all three languages, while email
     * carries none. The prompts enterNamePrompt, invalidDateOfBirth and selectInterest below
     * correspond to the starred fields.
     */
    String[] nameLabel = {"Name*", "Nama*", "\u0e0a\u0e37\u0e48\u0e2d*"};
    String[] male = {"Male", "Pria", "\u0e0a\u0e32\u0e22"};
    String[] female = {"Female", "Wanita", "\u0e2b\u0e0d\u0e34\u0e07"};
    String[] gender = {"Gender*", "Jenis kelamin*", "\u0e40\u0e1e\u0e28*"};
    String[] dateOfBirth = {"Date of birth*", "Tanggal lahir*",
            "\u0e27\u0e31\u0e19\u0e40\u0e14\u0e37\u0e2d\u0e19\u0e1b\u0e35\u0e40\u0e01\u0e34\u0e14*"};
    /**
     * Unlike the starred labels around it, this label has no "*". The first two entries are the
     * same literal.
     */
    String[] email = {"E-mail", "E-mail", "\u0e2d\u0e35\u0e40\u0e21\u0e25\u0e4c"};
    String[] interest = {"Interest*", "Minat*", "\u0e04\u0e27\u0e32\u0e21\u0e2a\u0e19\u0e43\u0e08*"};
    /**
     * Pairs with messageOfTheDayChoose; the English and Indonesian texts here add the word for
     * free. freeMessageOfTheDay is the shorter label of the same pair, and it too keeps the
     * trailing "*" in its English and Indonesian entries.
     */
    String[] freeMessageOfTheDayChoose = {"FREE SMS Message of the Day (Choose any 1)*", "Gratis SMS Message of the Day (Pilih salah satu)*",
            "\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e1f\u0e23\u0e35 (\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e1e\u0e35\u0e22\u0e07 1 \u0e02\u0e49\u0e2d)*"};
    String[] freeMessageOfTheDay = {"FREE SMS Message of the Day*", "Gratis SMS Message of the Day*",
            "\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e1f\u0e23\u0e35"};
    /**
     * enterNamePrompt, invalidDateOfBirth and invalidEmail are complete sentences, each shown on
     * its own. Unlike the fragment arrays further down, they need no joining.
     */
    String[] enterNamePrompt = {"Please enter your name.", "Mohon masukkan nama Anda.",
            "\u0e42\u0e1b\u0e23\u0e14\u0e01\u0e23\u0e2d\u0e01\u0e0a\u0e37\u0e48\u0e2d\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13"};
    /**
     * The third entry contains an embedded "\n" line break, while the English and Indonesian
     * entries are a single line. A display that honours line breaks splits only that language
     * across two lines.
     */
    String[] invalidDateOfBirth = {"Please enter a valid date of birth.", "Mohon masukkan tanggal lahir yang benar.",
            "\u0e42\u0e1b\u0e23\u0e14\u0e01\u0e23\u0e2d\u0e01\u0e27\u0e31\u0e19/\u0e40\u0e14\u0e37\u0e2d\u0e19/\u0e1b\u0e35\u0e40\u0e01\u0e34\u0e14\n\u0e17\u0e35\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07"};
    String[] invalidEmail = {"Please enter a valid E-mail address.", "Mohon masukkan alamat e-mail yang benar.",
            "\u0e42\u0e1b\u0e23\u0e14\u0e01\u0e23\u0e2d\u0e01\u0e2d\u0e35\u0e40\u0e21\u0e25\u0e41\u0e2d\u0e14\u0e40\u0e14\u0e23\u0e2a\u0e17\u0e35\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07"};
    /**
     * Pairs with selectMessageOfTheDay further down. This variant names the message as free in its
     * English and third entries, and its Indonesian text matches that of the non-free variant.
     */
    String[] selectFreeMessageOfTheDay = {"Please select one free message of the day", "Silakan pilih salah satu message of the day",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e1f\u0e23\u0e35 1 \u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21"};
    String[] selectInterest = {"Please select interests at least 1 item", "Silakan pilih minat sedikitnya 1 jenis",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e31\u0e27\u0e02\u0e49\u0e2d\u0e17\u0e35\u0e48\u0e04\u0e38\u0e13\u0e2a\u0e19\u0e43\u0e08\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e19\u0e49\u0e2d\u0e22 1 \u0e02\u0e49\u0e2d"};
    String[] registrationIsFree = {"Registration is free. Please continue with the registration.",
            "Proses pendaftaran dapat dilakukan dengan cepat dan gratis. Silakan melanjutkan proses pendaftaran.",
            "\u0e01\u0e32\u0e23\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e1f\u0e23\u0e35 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e15\u0e48\u0e2d\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07"};
    /**
     * Each entry opens with the question of whether the user is sure and then states that the
     * daily update costs nothing. areYouSure further down holds the bare question alone.
     */
    String[] confirmDeclineFreeUpdate = {"Are you sure? This daily SMS update is totally FREE", "Apakah anda yakin? Gratis update SMS harian",
            "\u0e04\u0e38\u0e13\u0e41\u0e19\u0e48\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e43\u0e0a\u0e48\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48? \u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 SMS2.0 \u0e2a\u0e48\u0e07\u0e43\u0e2b\u0e49\u0e44\u0e21\u0e48\u0e40\u0e2a\u0e35\u0e22\u0e04\u0e48\u0e32\u0e43\u0e0a\u0e49\u0e08\u0e48\u0e32\u0e22\u0e43\u0e14\u0e46"};
    String[] dailyFreeUpdateConfirmed = {"You will now get a daily FREE SMS Update on your chosen topic",
            "Anda akan menerima pesan gratis harian berdasarkan topik yang anda pilih",
            "\u0e04\u0e38\u0e13\u0e08\u0e30\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e1f\u0e23\u0e35\u0e15\u0e32\u0e21\u0e2b\u0e31\u0e27\u0e02\u0e49\u0e2d\u0e17\u0e35\u0e48\u0e04\u0e38\u0e13\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e44\u0e27\u0e49"};
    String[] registrationSmsFailed = {"Failed to send sms registration. Please try again later.",
            "Gagal mengirim pesan pendaftaran. Silakan coba lagi.",
            "\u0e40\u0e01\u0e34\u0e14\u0e04\u0e27\u0e32\u0e21\u0e25\u0e49\u0e21\u0e40\u0e2b\u0e25\u0e27\u0e43\u0e19\u0e01\u0e32\u0e23\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19 sms \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48\u0e20\u0e32\u0e22\u0e2b\u0e25\u0e31\u0e07"};
    /**
     * A sentence opener with a trailing space. The text that goes in the gap comes from elsewhere,
     * and registrationFreeContinue completes the sentence. For example, "Registration to " +
     * "News" + " is FREE. Please select 'Yes' to continue the registration." reads "Registration
     * to News is FREE. ...".
     */
    String[] registrationTo = {"Registration to ", "Daftar ke ",
            "\u0e01\u0e32\u0e23\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19 "};
    /**
     * Starts with a space, so the value placed after registrationTo needs no padding of its own.
     * The quoted word in each entry is the same text as yes at that index: 'Yes' is yes[0] and
     * 'Ya' is yes[1]. Renaming the yes label would leave these instructions pointing at the old
     * word.
     */
    String[] registrationFreeContinue = {" is FREE. Please select 'Yes' to continue the registration.",
            " adalah gratis. Silakan pilih 'Ya' untuk melanjutkan pendaftaran.",
            " \u0e44\u0e21\u0e48\u0e40\u0e2a\u0e35\u0e22\u0e04\u0e48\u0e32\u0e43\u0e0a\u0e49\u0e08\u0e48\u0e32\u0e22 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e15\u0e48\u0e2d\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07"};
    /**
     * help fills position 0 of each mainMenu row, ahead of about at 1 and exit at 2.
     */
    String[] help = {"Help", "Petunjuk", "\u0e0a\u0e48\u0e27\u0e22\u0e40\u0e2b\u0e25\u0e37\u0e2d"};
    /**
     * Indexed [language][item]. Each row copies the element references of three single-text
     * arrays, so a row has the same item order in every language; for example editorMenu[1][2] is
     * colourMySms[1], "Warnai SMS saya". The copy happens once at initialization, so a later write
     * into colourMySms would not reach this table.
     */
    String[][] editorMenu = {{UiStrings.insertSmileys[0], UiStrings.insertTemplate[0], UiStrings.colourMySms[0]}, {UiStrings.insertSmileys[1], UiStrings.insertTemplate[1], UiStrings.colourMySms[1]}, {UiStrings.insertSmileys[2], UiStrings.insertTemplate[2], UiStrings.colourMySms[2]}};
    /**
     * Built the same way as editorMenu: help, about and exit at positions 0, 1 and 2 for each
     * language. help is declared just above this table, so its elements are already set when the
     * table is initialized.
     */
    String[][] mainMenu = {{UiStrings.help[0], UiStrings.about[0], UiStrings.exit[0]}, {UiStrings.help[1], UiStrings.about[1], UiStrings.exit[1]}, {UiStrings.help[2], UiStrings.about[2], UiStrings.exit[2]}};
    /**
     * messageScopeMenu takes thisMessage, allMessages and removeColours in that order. The first
     * two pick a scope and the third is a separate action at position 2.
     */
    String[][] messageScopeMenu = {{UiStrings.thisMessage[0], UiStrings.allMessages[0], UiStrings.removeColours[0]}, {UiStrings.thisMessage[1], UiStrings.allMessages[1], UiStrings.removeColours[1]}, {UiStrings.thisMessage[2], UiStrings.allMessages[2], UiStrings.removeColours[2]}};
    /**
     * teaserMenu lists viewTeaserDetail, savePicture and disableTeaser per language.
     * teaserDisabledMenu below is its one-item counterpart.
     */
    String[][] teaserMenu = {{UiStrings.viewTeaserDetail[0], UiStrings.savePicture[0], UiStrings.disableTeaser[0]}, {UiStrings.viewTeaserDetail[1], UiStrings.savePicture[1], UiStrings.disableTeaser[1]}, {UiStrings.viewTeaserDetail[2], UiStrings.savePicture[2], UiStrings.disableTeaser[2]}};
    /**
     * Each language row holds a single element, enableTeaser at that index, so valid item
     * positions here are only 0. Code that shares a handler with teaserMenu must not read
     * positions 1 or 2 from this table.
     */
    String[][] teaserDisabledMenu = {{UiStrings.enableTeaser[0]}, {UiStrings.enableTeaser[1]}, {UiStrings.enableTeaser[2]}};
    /**
     * A yes/no question in every language. browserStarted is the follow-up text after the browser
     * has been launched.
     */
    String[] openBrowserConfirm = {"To open the web browser, you must close this application first. Do you want to continue?",
            "Untuk membuka web browser, anda diharuskan menutup aplikasi ini terlebih dahulu. Lanjutkan?",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e1b\u0e34\u0e14\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21\u0e19\u0e35\u0e49\u0e01\u0e48\u0e2d\u0e19 \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e43\u0e2b\u0e49\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e2d\u0e34\u0e19\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e44\u0e14\u0e49 \u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e15\u0e48\u0e2d\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?"};
    /**
     * Three StringBuffer chains each place appName in the middle of the sentence, so the
     * translated text on both sides carries its own spaces. In English, "close " + appName + "
     * application." yields "...close Chat application." when the name is "Chat".
     */
    String[] browserStarted = {new StringBuffer()
            .append("The phone browser was started. If it doesn't appear you might have to close ").append(UiStrings.appName)
            .append(" application.").toString(),
            new StringBuffer()
            .append("Web browser telah dibuka. Jika web browser tidak muncul, anda harus menutup aplikasi ")
            .append(UiStrings.appName).append(" terlebih dahulu.").toString(),
            new StringBuffer()
            .append("\u0e15\u0e48\u0e2d\u0e2d\u0e34\u0e19\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e41\u0e25\u0e49\u0e27 \u0e16\u0e49\u0e32\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e1b\u0e23\u0e32\u0e01\u0e0f \u0e04\u0e38\u0e13\u0e2d\u0e32\u0e08\u0e15\u0e49\u0e2d\u0e07\u0e1b\u0e34\u0e14\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21 ")
            .append(UiStrings.appName).append(" \u0e01\u0e48\u0e2d\u0e19").toString()};
    /**
     * freeQuotaExceeded and freeSmsUnavailable both end with a question offering to send as a
     * normal message. A caller can use either with the same yes/no handling, and they differ only
     * in the reason given.
     */
    String[] freeQuotaExceeded = {"Free SMS cannot be sent as recipients exceed free sms quota for the day. Send normal message?",
            "SMS gratis tidak dapat dikirim karena jumlah penerima telah melebihi kuota sms gratis. Kirim sebagai pesan biasa?",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1f\u0e23\u0e35 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2a\u0e48\u0e07\u0e44\u0e1b\u0e22\u0e31\u0e07\u0e1c\u0e39\u0e49\u0e23\u0e31\u0e1a\u0e44\u0e14\u0e49\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e40\u0e01\u0e34\u0e19\u0e08\u0e33\u0e19\u0e27\u0e19\u0e17\u0e35\u0e48\u0e44\u0e14\u0e49\u0e01\u0e33\u0e2b\u0e19\u0e14\u0e44\u0e27\u0e49\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e27\u0e31\u0e19\u0e19\u0e35\u0e49\u0e41\u0e25\u0e49\u0e27 \u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e18\u0e23\u0e23\u0e21\u0e14\u0e32\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?"};
    String[] freeSmsUnavailable = {"Free SMS cannot be sent at this time. Send normal message?",
            "SMS gratis tidak dapat dikirim sekarang ini. Kirim sebagai pesan biasa?",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1f\u0e23\u0e35 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2a\u0e48\u0e07\u0e44\u0e14\u0e49\u0e43\u0e19\u0e02\u0e13\u0e30\u0e19\u0e35\u0e49 \u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e18\u0e23\u0e23\u0e21\u0e14\u0e32\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?"};
    /**
     * Ends with a space, so the name placed next runs on as one sentence. The English entry then
     * takes applicationSuffix[0], giving "...before continue using " + name + " application".
     */
    String[] memoryFull = {"Your memory is full. Please delete some of your files before continue using ",
            "Memori anda sudah penuh. Silakan hapus file Anda sebelum lanjut menggunakan aplikasi ",
            "\u0e2b\u0e19\u0e48\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e08\u0e33\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e40\u0e15\u0e47\u0e21\u0e41\u0e25\u0e49\u0e27. \u0e01\u0e23\u0e38\u0e13\u0e32\u0e17\u0e33\u0e01\u0e32\u0e23\u0e25\u0e1a\u0e44\u0e1f\u0e25\u0e4c\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e01\u0e48\u0e2d\u0e19\u0e17\u0e35\u0e48\u0e17\u0e33\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19 "};
    /**
     * Begins with a space in the English and third entries, so it attaches straight after a name
     * without extra padding.
     */
    String[] applicationSuffix = {" application", "", " \u0e41\u0e2d\u0e1f\u0e1e\u0e23\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19"};
    /**
     * A short status line with no trailing punctuation. Unlike the fragment arrays, it is complete
     * and is shown as is.
     */
    String[] messageNotSent = {"Message was not sent", "Pesan tidak terkirim",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e2a\u0e48\u0e07\u0e44\u0e1b"};
    /**
     * Each entry appends appName between two translated parts. The third entry's chain ends with a
     * lone space after the name, whereas the English and Indonesian chains end with a word.
     */
    String[] notEnoughMemory = {new StringBuffer()
            .append("You don't have enough memory to update content. Please free up your phone memory/memory card where ")
            .append(UiStrings.appName).append(" installed").toString(),
            new StringBuffer()
            .append("Anda tidak memiliki memori yang cukup untuk update konten. Silakan bebaskan memori telepon/kartu memori dimana ")
            .append(UiStrings.appName).append(" terinstal").toString(),
            new StringBuffer()
            .append("\u0e04\u0e38\u0e13\u0e21\u0e35\u0e1e\u0e37\u0e49\u0e19\u0e17\u0e35\u0e48\u0e2b\u0e19\u0e48\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e08\u0e33\u0e44\u0e21\u0e48\u0e40\u0e1e\u0e35\u0e22\u0e07\u0e1e\u0e2d\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e04\u0e25\u0e35\u0e22\u0e23\u0e4c\u0e1e\u0e37\u0e49\u0e19\u0e17\u0e35\u0e48\u0e43\u0e19\u0e21\u0e37\u0e2d\u0e16\u0e37\u0e2d\u0e2b\u0e23\u0e37\u0e2d\u0e01\u0e32\u0e23\u0e4c\u0e14\u0e2b\u0e19\u0e48\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e08\u0e33\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07 ")
            .append(UiStrings.appName).append(" ").toString()};
    /**
     * Pairs with contentNotUpdated further down, which drops the word free.
     * freeContentNotUpdatedShort and contentNotUpdatedShort are the same messages without the
     * request to allow network access.
     */
    String[] freeContentNotUpdated = {"Your Free daily content is not updated. Please Allow Free Network Access next time.",
            "Konten gratis harian anda tidak diperbaharui. Silakan membolehkan akses ke jaringan diwaktu berikutnya",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e1f\u0e23\u0e35\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e44\u0e21\u0e48\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e17\u0e33\u0e01\u0e32\u0e23\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e43\u0e19\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22\u0e04\u0e23\u0e31\u0e49\u0e07\u0e2b\u0e19\u0e49\u0e32"};
    /**
     * A literal table indexed [language][item] with three items: text colour, background colour,
     * and send with colour. Unlike editorMenu, the strings are written directly here rather than
     * borrowed from other arrays.
     */
    String[][] colourSettings = {{"Text colour", "Background colour", "Send SMS with colour"},
            {"Warna tulisan", "Warna latar", "Kirim SMS dengan warna"},
            {"\u0e2a\u0e35\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23",
            "\u0e2a\u0e35\u0e1e\u0e37\u0e49\u0e19\u0e2b\u0e25\u0e31\u0e07",
            "\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e2a\u0e35"}};
    /**
     * Asks for confirmation when the two colour choices in colourSettings, positions 0 and 1, hold
     * the same value. It ends with a question in all three languages.
     */
    String[] sameColourWarning = {"You have selected the same colour for text and background. Continue?",
            "Anda memilih warna tulisan dan warna latar yang sama. Lanjutkan?",
            "\u0e04\u0e38\u0e13\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2a\u0e35\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23\u0e41\u0e25\u0e30\u0e2a\u0e35\u0e1e\u0e37\u0e49\u0e19\u0e2b\u0e25\u0e31\u0e07\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e35\u0e40\u0e14\u0e35\u0e22\u0e27\u0e01\u0e31\u0e19 \u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e15\u0e48\u0e2d\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?"};
    /**
     * The Indonesian chain places an embedded "\n" just before appName, so on a display that
     * honours line breaks the name starts a new line in that language only. All three entries
     * state the same character count as digits inside the sentence.
     */
    String[] colourEnabledInfo = {new StringBuffer().append("Your messages will now be sent in colour to your ").append(UiStrings.appName)
            .append(" friends for no additional cost. Your standard SMS will now be 156 characters.").toString(),
            new StringBuffer()
            .append("Mulai sekarang semua pesan akan dikirimkan dengan warna kepada teman Anda yang juga memiliki \n")
            .append(UiStrings.appName)
            .append(" tanpa dikenakan biaya tambahan. Ukuran standar pesan SMS Anda sekarang adalah 156 karakter per SMS.")
            .toString(),
            new StringBuffer()
            .append("\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e08\u0e30\u0e16\u0e39\u0e01\u0e2a\u0e48\u0e07\u0e44\u0e1b\u0e22\u0e31\u0e07\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e19\u0e46 \u0e17\u0e35\u0e48\u0e43\u0e0a\u0e49 ")
            .append(UiStrings.appName)
            .append(" \u0e42\u0e14\u0e22\u0e44\u0e21\u0e48\u0e21\u0e35\u0e04\u0e48\u0e32\u0e43\u0e0a\u0e49\u0e08\u0e48\u0e32\u0e22\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e40\u0e15\u0e34\u0e21 \u0e0b\u0e36\u0e48\u0e07\u0e08\u0e30\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2a\u0e48\u0e07\u0e44\u0e14\u0e49 156 \u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23\u0e15\u0e48\u0e2d\u0e04\u0e23\u0e31\u0e49\u0e07")
            .toString()};
    /**
     * All three entries state the same character count as digits. Changing the limit in code would
     * require editing these three literals by hand.
     */
    String[] maxCharactersForColour = {"Maximum character is reached. Please delete at least 4 characters before setting 'send message with colour' to 'yes'",
            "Jumlah maksimum karakter tercapai. Silakan hapus sedikitnya 4 karakter sebelum pengaturan 'Kirim pesan dengan warna' menjadi 'Ya'",
            "\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23\u0e40\u0e15\u0e47\u0e21\u0e08\u0e33\u0e19\u0e27\u0e19\u0e17\u0e35\u0e48\u0e01\u0e33\u0e2b\u0e19\u0e14\u0e44\u0e27\u0e49 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e1a\u0e2d\u0e2d\u0e01\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e19\u0e49\u0e2d\u0e22 4 \u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23 \u0e01\u0e48\u0e2d\u0e19\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e01\u0e32\u0e23\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e2a\u0e35' '\u0e43\u0e0a\u0e48'"};
    /**
     * The English and Indonesian entries end in ": " so a count can follow directly, for example
     * "Maximum number of recipients reached : 10".
     */
    String[] maxRecipients = {"Maximum number of recipients reached : ", "Jumlah maksimum si penerima tercapai : ",
            "\u0e08\u0e33\u0e19\u0e27\u0e19\u0e1c\u0e39\u0e49\u0e23\u0e31\u0e1a\u0e40\u0e15\u0e47\u0e21\u0e08\u0e33\u0e19\u0e27\u0e19\u0e17\u0e35\u0e48\u0e01\u0e33\u0e2b\u0e19\u0e14\u0e41\u0e25\u0e49\u0e27 "};
    // per language: contact list menus for the three marking states
    String[][][] contactMenus = {{{UiStrings.syncContact[0], UiStrings.mark[0], UiStrings.markAll[0]}, {UiStrings.syncContact[0], UiStrings.markAll[0], UiStrings.unmarkAll[0]}, {UiStrings.syncContact[0], UiStrings.unmarkAll[0]}},
            {{UiStrings.syncContact[1], UiStrings.mark[1], UiStrings.markAll[1]}, {UiStrings.syncContact[1], UiStrings.markAll[1], UiStrings.unmarkAll[1]}, {UiStrings.syncContact[1], UiStrings.unmarkAll[1]}},
            {{UiStrings.syncContact[2], UiStrings.mark[2], UiStrings.markAll[2]}, {UiStrings.syncContact[2], UiStrings.markAll[2], UiStrings.unmarkAll[2]}, {UiStrings.syncContact[2], UiStrings.unmarkAll[2]}}};
    /**
     * The prompt count is written as a digit inside each sentence. Adjusting it means editing
     * three separate literals.
     */
    String[] contactAccessPrompt = {"You may be prompted up to 5 times (depends on your phone model) to grant access to your contacts. Please choose Yes.",
            "Anda akan diminta sebanyak 5 kali(tergantung model handset anda) untuk membolehkan akses ke kontak anda. Silakan pilih 'Ya'.",
            "\u0e04\u0e38\u0e13\u0e2d\u0e32\u0e08\u0e16\u0e39\u0e01\u0e16\u0e32\u0e21\u0e21\u0e32\u0e01\u0e01\u0e27\u0e48\u0e32 5 \u0e04\u0e23\u0e31\u0e49\u0e07 (\u0e02\u0e36\u0e49\u0e19\u0e2d\u0e22\u0e39\u0e48\u0e01\u0e31\u0e1a\u0e23\u0e38\u0e48\u0e19\u0e42\u0e17\u0e23\u0e28\u0e31\u0e17\u0e1e\u0e4c\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13) \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e43\u0e2b\u0e49\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e02\u0e49\u0e32\u0e44\u0e1b\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e23\u0e32\u0e22\u0e0a\u0e37\u0e48\u0e2d \u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01 \u0e43\u0e0a\u0e48"};
    /**
     * accessDeniedMessage is a complete sentence in every language and needs no joining with other
     * text.
     */
    String[] accessDeniedMessage = {"Access to contacts was denied.", "Akses ke kontak ditolak.",
            "\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e16\u0e36\u0e07\u0e23\u0e32\u0e22\u0e0a\u0e37\u0e48\u0e2d\u0e16\u0e39\u0e01\u0e1b\u0e0f\u0e34\u0e40\u0e2a\u0e18"};
    String[] names = {"Names", "Nama", "\u0e0a\u0e37\u0e48\u0e2d"};
    /**
     * Opens a sentence and ends with a space, and contactsChangeSelection closes it. With a limit
     * of 10, the English text reads "Can only add first " + 10 + " contacts. Change selection?",
     * giving "Can only add first 10 contacts. Change selection?".
     */
    String[] canOnlyAddFirst = {"Can only add first ", "Hanya dapat menambah ",
            "\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e44\u0e14\u0e49\u0e04\u0e23\u0e31\u0e49\u0e07\u0e41\u0e23\u0e01\u0e40\u0e1e\u0e35\u0e22\u0e07\u0e04\u0e23\u0e31\u0e49\u0e07\u0e40\u0e14\u0e35\u0e22\u0e27 "};
    /**
     * Starts with a space in every entry, so the number placed before it needs no padding. The
     * result ends in a question, suited to a yes/no prompt.
     */
    String[] contactsChangeSelection = {" contacts. Change selection?", " kontak. Ubah pilihan?",
            " \u0e23\u0e32\u0e22\u0e0a\u0e37\u0e48\u0e2d \u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e01\u0e32\u0e23\u0e40\u0e25\u0e37\u0e2d\u0e01?"};
    /**
     * symbols is a bare label, while insertSymbols further down is the longer command text.
     */
    String[] symbols = {"Symbols", "Simbol", "\u0e2a\u0e31\u0e0d\u0e25\u0e31\u0e01\u0e29\u0e13\u0e4c"};
    /**
     * The English and Indonesian entries end with three dots; no placeholder is filled in.
     */
    String[] pleaseWait = {"Please wait...", "Silakan tunggu...",
            "\u0e42\u0e1b\u0e23\u0e14\u0e23\u0e2d\u0e2a\u0e31\u0e01\u0e04\u0e23\u0e39\u0e48..."};
    /**
     * A yes/no question in each language, with no fragment to join.
     */
    String[] loadSavedMessage = {"You have message saved. Do you want to load message?",
            "Anda memiliki pesan tersimpan. Apakah anda ingin membacanya?",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e08\u0e31\u0e14\u0e40\u0e01\u0e47\u0e1a\u0e44\u0e27\u0e49\u0e41\u0e25\u0e49\u0e27 \u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e08\u0e30\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?"};
    /**
     * Pairs with completeDownload further down; this variant names the content as free in English.
     * Both put appName right after the opening words, using the same StringBuffer pattern.
     */
    String[] completeFreeDownload = {new StringBuffer().append("Do you want ").append(UiStrings.appName)
            .append(" to complete the FREE content download?").toString(),
            new StringBuffer().append("Apakah anda ingin ").append(UiStrings.appName).append(" menyelesaikan update konten gratis?")
            .toString(),
            new StringBuffer().append("\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e43\u0e2b\u0e49 ")
            .append(UiStrings.appName)
            .append(" \u0e17\u0e33\u0e01\u0e32\u0e23\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27\u0e43\u0e2b\u0e49\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e34\u0e49\u0e19\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?")
            .toString()};
    /**
     * Starts with "%" and has no leading space, so a number placed in front reads as a percentage.
     * For example, 40 followed by "% completed" gives "40% completed".
     */
    String[] percentCompleted = {"% completed", "% selesai", "% \u0e40\u0e2a\u0e23\u0e47\u0e08"};
    /**
     * Each chain ends with a question mark: "?" in the first two entries, and a translated
     * question word before it in the third.
     */
    String[] closeAppConfirm = {new StringBuffer().append("Do you want to close ").append(UiStrings.appName).append("?").toString(),
            new StringBuffer().append("Apakah anda ingin menutup ").append(UiStrings.appName).append("?").toString(),
            new StringBuffer()
            .append("\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e08\u0e30\u0e1b\u0e34\u0e14 ")
            .append(UiStrings.appName).append(" \u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?").toString()};
    /**
     * A complete failure sentence. Its success counterpart is pictureSavedAs, which ends in a
     * space so a name can follow.
     */
    String[] savePictureFailed = {"Failed save picture. Please try again later.", "Gagal menyimpan gambar. Silakan coba lagi.",
            "\u0e01\u0e32\u0e23\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e23\u0e39\u0e1b\u0e20\u0e32\u0e1e\u0e25\u0e49\u0e21\u0e40\u0e2b\u0e25\u0e27 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07"};
    /**
     * Ends with a space in the English and Indonesian entries, so the saved picture's name can be
     * appended directly.
     */
    String[] pictureSavedAs = {"Picture is saved to phone memory/photos as ", "Gambar disimpan ke memori telepon/foto sebagai ",
            "\u0e23\u0e39\u0e1b\u0e20\u0e32\u0e1e\u0e16\u0e39\u0e01\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e41\u0e25\u0e49\u0e27/\u0e23\u0e39\u0e1b\u0e2d\u0e22\u0e39\u0e48\u0e17\u0e35\u0e48 "};
    /**
     * Filled by calling Helpers.createBroughtBy() once, during interface initialization. Every
     * reader shares that one returned array.
     */
    String[] broughtBy = Helpers.createBroughtBy();
    /**
     * The quoted word in each entry is the same text as options at that index: "Options", "Opsi",
     * and the third entry's quoted escape sequence equals options[2]. Renaming the options label
     * would leave this hint pointing at the old word. The backslash escapes put literal quote
     * characters into the text.
     */
    String[] pressOptions = {"Press \"Options\" for more.", "Tekan \"Opsi\" untuk info.",
            "\u0e01\u0e14 \"\u0e15\u0e31\u0e27\u0e40\u0e25\u0e37\u0e2d\u0e01\" \u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e2d\u0e37\u0e48\u0e19\u0e46"};
    String[] insertSymbols = {"Insert symbols", "Sisip simbol",
            "\u0e41\u0e17\u0e23\u0e01\u0e2a\u0e31\u0e0d\u0e25\u0e31\u0e01\u0e29\u0e13\u0e4c"};
    /**
     * Indexed [language][template], with twelve texts per language in the same order. A template
     * chosen by position in one language maps to the same meaning in the others, so adding a
     * template means adding it at the same position in all three rows.
     */
    String[][] templates = {{"I am late. I will be there at", "I'm in a meeting, call me later at", "I'm busy right now",
            "I'll call you later", "I will be arriving at", "Meeting is cancelled", "See you at", "See you in",
            "Please call", "I love you too", "Happy Birthday", "Thank you"},
            {"Saya telat, tiba jam", "Saya sedang rapat, telepon saya di", "Saya sedang sibuk",
            "Nanti saya hubungi lagi", "Saya akan tiba jam", "Rapat dibatalkan", "Sampai jumpa di", "Sampai jumpa jam",
            "Harap hubungi", "Saya cinta kamu", "Selamat ulang tahun", "Terima kasih"},
            {"\u0e44\u0e1b\u0e2a\u0e32\u0e22 \u0e08\u0e30\u0e44\u0e1b\u0e16\u0e36\u0e07\u0e40\u0e27\u0e25\u0e32",
            "\u0e01\u0e33\u0e25\u0e31\u0e07\u0e1b\u0e23\u0e30\u0e0a\u0e38\u0e21 \u0e42\u0e17\u0e23\u0e21\u0e32\u0e40\u0e27\u0e25\u0e32",
            "\u0e44\u0e21\u0e48\u0e27\u0e48\u0e32\u0e07\u0e2d\u0e22\u0e39\u0e48\u0e15\u0e2d\u0e19\u0e19\u0e35\u0e49",
            "\u0e08\u0e30\u0e42\u0e17\u0e23\u0e01\u0e25\u0e31\u0e1a\u0e20\u0e32\u0e22\u0e2b\u0e25\u0e31\u0e07",
            "\u0e08\u0e30\u0e44\u0e1b\u0e16\u0e36\u0e07\u0e43\u0e19\u0e40\u0e27\u0e25\u0e32",
            "\u0e01\u0e32\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e38\u0e21\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01",
            "\u0e40\u0e08\u0e2d\u0e01\u0e31\u0e19\u0e40\u0e27\u0e25\u0e32",
            "\u0e40\u0e08\u0e2d\u0e01\u0e31\u0e19\u0e43\u0e19\u0e2d\u0e35\u0e01",
            "\u0e42\u0e1b\u0e23\u0e14\u0e42\u0e17\u0e23\u0e01\u0e25\u0e31\u0e1a",
            "\u0e09\u0e31\u0e19\u0e23\u0e31\u0e01\u0e04\u0e38\u0e13\u0e40\u0e2b\u0e21\u0e37\u0e2d\u0e19\u0e01\u0e31\u0e19",
            "\u0e2a\u0e38\u0e02\u0e2a\u0e31\u0e19\u0e15\u0e4c\u0e27\u0e31\u0e19\u0e40\u0e01\u0e34\u0e14",
            "\u0e02\u0e2d\u0e1a\u0e04\u0e38\u0e13"}};
    /**
     * selectOperator, changeNetwork and continueAnyway are plain labels with no fragment to join.
     */
    String[] selectOperator = {"Select your operator", "Pilih jaringan anda",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e15\u0e31\u0e27\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23"};
    String[] changeNetwork = {"Change network", "Ubah pilihan jaringan",
            "\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22"};
    String[] continueAnyway = {"Continue anyway", "Lanjutkan saja",
            "\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e15\u0e48\u0e2d\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07"};
    /**
     * Every entry contains an embedded "\n" that splits the notice from the wait request.
     */
    String[] copyingPhoneContacts = {"Copy contact from phone memory only.\nPlease wait...",
            "Salin kontak dari memori telepon saja.\nSilakan tunggu...",
            "\u0e04\u0e31\u0e14\u0e25\u0e2d\u0e01\u0e23\u0e32\u0e22\u0e0a\u0e37\u0e48\u0e2d\u0e08\u0e32\u0e01\u0e2b\u0e19\u0e48\u0e27\u0e22\u0e04\u0e27\u0e32\u0e21\u0e08\u0e33\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19.\n\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e2d\u0e2a\u0e31\u0e01\u0e04\u0e23\u0e39\u0e48"};
    String[] forwardPrefix = {"Fwd", "Trskan  ", "\u0e2a\u0e48\u0e07\u0e15\u0e48\u0e2d"};
    /**
     * The variant of registrationIntroFree without the claim of being free. It uses the same
     * StringBuffer pattern, with appName after the opening word.
     */
    String[] registrationIntro = {new StringBuffer().append("Registering ").append(UiStrings.appName)
            .append(" is quick. It helps us customize content to best suit your profile and your needs. Please register now for a greater messaging experience!")
            .toString(),
            new StringBuffer().append("Pendaftaran ").append(UiStrings.appName)
            .append(" dapat dilakukan dengan cepat. Dengan mendaftar, Anda membantu kami untuk menyediakan konten terbaik sesuai dengan profil dan kebutuhan Anda. Silakan mendaftar sekarang untuk menikmati pengalaman ber-SMS yang lebih menyenangkan!")
            .toString(),
            new StringBuffer()
            .append("\u0e01\u0e32\u0e23\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e01\u0e31\u0e1a ")
            .append(UiStrings.appName)
            .append(" \u0e44\u0e21\u0e48\u0e22\u0e38\u0e48\u0e07\u0e22\u0e32\u0e01 \u0e44\u0e21\u0e48\u0e0b\u0e31\u0e1a\u0e0b\u0e49\u0e2d\u0e19 \u0e41\u0e25\u0e30\u0e23\u0e27\u0e14\u0e40\u0e23\u0e47\u0e27 \u0e0b\u0e36\u0e48\u0e07\u0e08\u0e30\u0e0a\u0e48\u0e27\u0e22\u0e43\u0e2b\u0e49\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25 \u0e02\u0e48\u0e32\u0e27\u0e2a\u0e32\u0e23 \u0e2a\u0e34\u0e17\u0e18\u0e34\u0e1e\u0e34\u0e40\u0e28\u0e29\u0e15\u0e48\u0e32\u0e07\u0e46 \u0e15\u0e23\u0e07\u0e15\u0e32\u0e21\u0e04\u0e27\u0e32\u0e21\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19!")
            .toString()};
    String[] messageOfTheDayChoose = {"SMS Message of the Day (Choose any 1)*", "SMS Message of the Day (Pilih salah satu)*",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19 (\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01 \u0661 \u0e2b\u0e31\u0e27\u0e02\u0e49\u0e2d)*"};
    /**
     * The English and Indonesian entries are the same literal. The third entry keeps the Latin
     * letters "SMS" before its translated words.
     */
    String[] smsMessageOfTheDay = {"SMS Message of the Day*", "SMS Message of the Day*",
            "SMS \u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19*"};
    /**
     * Pairs with selectFreeMessageOfTheDay. Its Indonesian text is identical to that array's
     * Indonesian entry.
     */
    String[] selectMessageOfTheDay = {"Please select one message of the day", "Silakan pilih salah satu message of the day",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e1e\u0e35\u0e22\u0e07 \u0661 \u0e02\u0e49\u0e2d"};
    /**
     * A bare question. confirmDeclineFreeUpdate above holds a longer form that adds a statement
     * about cost.
     */
    String[] areYouSure = {"Are you sure?", "Apakah anda yakin?",
            "\u0e04\u0e38\u0e13\u0e41\u0e19\u0e48\u0e43\u0e08\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?"};
    String[] serviceActivationAlert = {"Thank you, you will be alerted when this service is activated.",
            "Terima kasih, anda akan diberitahukan ketika layanan ini aktif.",
            "\u0e02\u0e2d\u0e1a\u0e04\u0e38\u0e13\u0e04\u0e23\u0e31\u0e1a, \u0e08\u0e30\u0e21\u0e35\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e41\u0e08\u0e49\u0e07\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e40\u0e23\u0e34\u0e48\u0e21\u0e43\u0e2b\u0e49\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23"};
    /**
     * A full message that ends with a request to allow network access next time.
     * contentNotUpdatedShort further down drops that request.
     */
    String[] contentNotUpdated = {"Your daily content is not updated. Please Allow Network Access next time.",
            "Konten harian anda tidak terupdate. Silakan membolehkan akses ke jaringan diwaktu berikutnya.",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e43\u0e2b\u0e49\u0e40\u0e02\u0e49\u0e32\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22\u0e43\u0e19\u0e04\u0e23\u0e31\u0e49\u0e07\u0e15\u0e48\u0e2d\u0e44\u0e1b"};
    /**
     * Opens a sentence and is followed by a destination, then registrationSmsContinue. The English
     * text reads "This registration will send an sms to " + number + ". Please select 'Yes' to
     * continue the registration.".
     */
    String[] registrationSmsTo = {"This registration will send an sms to ", "Registrasi ini akan dikirim sebagai sms ke ",
            "\u0e01\u0e32\u0e23\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e08\u0e30\u0e16\u0e39\u0e01\u0e2a\u0e48\u0e07\u0e40\u0e1b\u0e47\u0e19 sms \u0e44\u0e1b\u0e17\u0e35\u0e48"};
    /**
     * Starts with ". " so it closes the sentence right after the inserted value. The quoted word
     * matches yes at each index: 'Yes', 'Ya', and yes[2], which is the same escape sequence as the
     * quoted third-entry word.
     */
    String[] registrationSmsContinue = {". Please select 'Yes' to continue the registration.",
            ". Silakan pilih 'Ya' untuk melanjutkan registrasi.",
            ". \u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01 '\u0e43\u0e0a\u0e48' \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e15\u0e48\u0e2d"};
    /**
     * Built like completeFreeDownload, with appName after the opening words, but without the word
     * free.
     */
    String[] completeDownload = {new StringBuffer().append("Do you want ").append(UiStrings.appName).append(" to complete the content download?")
            .toString(),
            new StringBuffer().append("Apakah anda ingin ").append(UiStrings.appName).append(" menyelesaikan update konten?")
            .toString(),
            new StringBuffer().append("\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e43\u0e2b\u0e49 ")
            .append(UiStrings.appName)
            .append(" \u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e21\u0e1a\u0e39\u0e23\u0e13\u0e4c\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?")
            .toString()};
    String[] continueRegistration = {"Please continue the registration to receive tailored content.",
            "Silakan melanjutkan registrasi untuk menerima konten.",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e15\u0e48\u0e2d\u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07 \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e43\u0e2b\u0e49\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e17\u0e35\u0e48\u0e15\u0e23\u0e07\u0e01\u0e31\u0e1a\u0e04\u0e27\u0e32\u0e21\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23"};
    /**
     * The same web address is written inside all three literals, so changing it means editing
     * three strings.
     */
    String[] phoneNotSupported = {"Currently your phone doesn't meet the minimum requirements, please go to http://www.messenger.example to check out our latest client.",
            "Handset anda tidak mendukung persyaratan minimum, silakan kunjungi http://www.messenger.example untuk mengecek dukungan handset terbaru.",
            "\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e21\u0e35\u0e04\u0e38\u0e13\u0e2a\u0e21\u0e1a\u0e31\u0e15\u0e34\u0e17\u0e35\u0e48\u0e44\u0e21\u0e48\u0e15\u0e23\u0e07\u0e15\u0e32\u0e21\u0e02\u0e49\u0e2d\u0e01\u0e33\u0e2b\u0e19\u0e14\u0e02\u0e31\u0e49\u0e19\u0e15\u0e48\u0e33\u0e02\u0e2d\u0e07\u0e23\u0e30\u0e1a\u0e1a \u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21\u0e25\u0e48\u0e32\u0e2a\u0e38\u0e14\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 http://www.messenger.example"};
    String[] notInstalledProperly = {"Your application is not installed properly. Please contact us for more details.",
            "Aplikasi anda tidak terinstal dengan benar. Silakan hubungi kami untuk informasi lebih lanjut.",
            "\u0e41\u0e2d\u0e1e\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07\u0e44\u0e21\u0e48\u0e2a\u0e21\u0e1a\u0e39\u0e23\u0e13\u0e4c \u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d\u0e40\u0e23\u0e32\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e40\u0e15\u0e34\u0e21"};
    /**
     * A single instruction sentence per language that covers both keyboard and touch screen input.
     */
    String[] startTyping = {"Start typing for keyboard phones or Touch the screen for touch screen phones to continue.",
            "Silakan mulai mengetik untuk tipe telepon keyboard atau sentuh layar pada telepon layar sentuh untuk melanjutkan.",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e2b\u0e19\u0e49\u0e32\u0e08\u0e2d \u0661 \u0e04\u0e23\u0e31\u0e49\u0e07 \u0e16\u0e49\u0e32\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e44\u0e21\u0e48\u0e21\u0e35\u0e04\u0e35\u0e22\u0e4c\u0e1a\u0e2d\u0e23\u0e4c\u0e14\u0e2b\u0e23\u0e37\u0e2d\u0e04\u0e35\u0e22\u0e4c\u0e41\u0e1e\u0e14."};
    String[] sendTimedSms = {"Send timed SMS", "Kirim SMS terjadwal",
            "\u0e2a\u0e48\u0e07 SMS \u0e01\u0e33\u0e2b\u0e19\u0e14\u0e40\u0e27\u0e25\u0e32"};
    /**
     * sendFreeSms is the menu label; freeSmsTooLong below is the length error for the same mode.
     */
    String[] sendFreeSms = {"Send free SMS", "Kirim SMS gratis", "\u0e2a\u0e48\u0e07 SMS \u0e1f\u0e23\u0e35"};
    /**
     * One shared opener for two length errors. It is followed by a number and then either
     * dietSmsTooLong or freeSmsTooLong. For example, "You can send only up to " + 70 + "
     * characters with Free SMS. Please reduce the length of your message.".
     */
    String[] sendOnlyUpTo = {"You can send only up to ", "Anda hanya dapat mengirim maksimum ",
            "\u0e04\u0e38\u0e13\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2a\u0e48\u0e07\u0e44\u0e14\u0e49\u0e41\u0e04\u0e48 "};
    /**
     * Starts with a space so it attaches right after the number. It differs from freeSmsTooLong
     * only in the mode named, and both close with the same request to shorten the message.
     */
    String[] dietSmsTooLong = {" characters with Diet SMS. Please reduce the length of your message.",
            " karakter dengan SMS Diet. Silakan mengurangi jumlah karakter pesan Anda.",
            " \u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e44\u0e14\u0e40\u0e14\u0e17 SMS. \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e14\u0e08\u0e33\u0e19\u0e27\u0e19\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13"};
    String[] freeSmsTooLong = {" characters with Free SMS. Please reduce the length of your message.",
            " karakter dengan SMS Gratis. Silakan mengurangi jumlah karakter pesan Anda.",
            " \u0e2a\u0e48\u0e07\u0e1f\u0e23\u0e35 SMS. \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e14\u0e08\u0e33\u0e19\u0e27\u0e19\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13"};
    /**
     * date, month, hour and minute are field labels. hour states in its text, in every language,
     * that the clock is 24-hour.
     */
    String[] date = {"Date", "Tanggal", "\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48"};
    String[] month = {"Month", "Bulan", "\u0e40\u0e14\u0e37\u0e2d\u0e19"};
    String[] hour = {"Hour(24)", "Jam(24)", "\u0e0a\u0e31\u0e48\u0e27\u0e42\u0e21\u0e07(24)"};
    String[] minute = {"Minute", "Menit", "\u0e19\u0e32\u0e17\u0e35"};
    /**
     * getNewContent is a command label. restartForContent further down explains what getting new
     * content requires.
     */
    String[] getNewContent = {"Get new content", "Refresh konten",
            "\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e15\u0e02\u0e48\u0e32\u0e27\u0e2a\u0e32\u0e23"};
    /**
     * Filled by calling Helpers.createAllowNetworkAccess() once, during interface initialization.
     * Of everything that method computes, only its returned array is kept here.
     */
    String[] allowNetworkAccess = Helpers.createAllowNetworkAccess();
    /**
     * itsFree and noDataCharges are short standalone sentences. Each ends with its own full stop,
     * so they can be shown one after the other.
     */
    String[] itsFree = {"It's FREE.", "GRATIS.",
            "\u0e21\u0e31\u0e19\u0e44\u0e21\u0e48\u0e40\u0e2a\u0e35\u0e22\u0e04\u0e48\u0e32\u0e43\u0e0a\u0e49\u0e08\u0e48\u0e32\u0e22\u0e43\u0e14\u0e46."};
    String[] noDataCharges = {"No data charges apply.", "Tidak dikenakan biaya koneksi internet.",
            "\u0e42\u0e14\u0e22\u0e44\u0e21\u0e48\u0e21\u0e35\u0e01\u0e32\u0e23\u0e40\u0e2a\u0e35\u0e22\u0e04\u0e48\u0e32\u0e43\u0e0a\u0e49\u0e08\u0e48\u0e32\u0e22\u0e43\u0e14\u0e46\u0e17\u0e31\u0e49\u0e07\u0e2a\u0e34\u0e49\u0e19"};
    /**
     * appName is appended twice per entry: once where the app must be closed and restarted, and
     * once in the closing question. Each chain therefore alternates translated text and the name
     * four times.
     */
    String[] restartForContent = {new StringBuffer().append("To get new content, ").append(UiStrings.appName)
            .append(" must be closed & restarted again. Do you want to close ").append(UiStrings.appName).append(" right now?")
            .toString(),
            new StringBuffer().append("Untuk mendapatkan konten yang baru, ").append(UiStrings.appName)
            .append(" harus ditutup terlebih dahulu dan buka kembali. Apakah Anda ingin menutup ").append(UiStrings.appName)
            .append(" sekarang juga?").toString(),
            new StringBuffer()
            .append("\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27\u0e43\u0e2b\u0e21\u0e48\u0e46, \u0e42\u0e1b\u0e41\u0e01\u0e23\u0e21 ")
            .append(UiStrings.appName)
            .append(" \u0e15\u0e49\u0e2d\u0e07\u0e17\u0e33\u0e01\u0e32\u0e23\u0e1b\u0e34\u0e14\u0e41\u0e25\u0e30\u0e23\u0e35\u0e2a\u0e15\u0e32\u0e23\u0e4c\u0e17\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07. \u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e08\u0e30\u0e1b\u0e34\u0e14\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21 ")
            .append(UiStrings.appName)
            .append(" \u0e15\u0e2d\u0e19\u0e19\u0e35\u0e49\u0e40\u0e25\u0e22\u0e43\u0e0a\u0e48\u0e44\u0e2b\u0e21?")
            .toString()};
    /**
     * The short form of freeContentNotUpdated, without the request to allow network access.
     */
    String[] freeContentNotUpdatedShort = {"Your free daily content is not updated.", "Konten harian gratis Anda tidak diperbarui.",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27\u0e1b\u0e23\u0e30\u0e02\u0e33\u0e27\u0e31\u0e19\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e2d\u0e31\u0e1f\u0e40\u0e14\u0e17."};
    /**
     * The short form of contentNotUpdated, again without the network access request.
     */
    String[] contentNotUpdatedShort = {"Your daily content is not updated.", "Konten harian Anda tidak diperbarui.",
            "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e27\u0e31\u0e19\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e17\u0e33\u0e01\u0e32\u0e23\u0e2d\u0e31\u0e1f\u0e40\u0e14\u0e17."};
    /**
     * Three StringBuffer chains each place appName between a close instruction and a restart
     * instruction.
     */
    String[] closeAndRestart = {new StringBuffer().append("Close ").append(UiStrings.appName).append(" & restarted it again.").toString(),
            new StringBuffer().append("Tutup ").append(UiStrings.appName).append(" & buka kembali.").toString(),
            new StringBuffer()
            .append("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e1b\u0e34\u0e14\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21 ")
            .append(UiStrings.appName)
            .append(" \u0e41\u0e25\u0e30 \u0e23\u0e35\u0e2a\u0e15\u0e32\u0e23\u0e4c\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07.")
            .toString()};
    /**
     * All three entries are the same English literal, so this label does not change with the
     * language index.
     */
    String[] whatsHot = {"What's Hot", "What's Hot", "What's Hot"};
    /**
     * All three entries hold the same English sentence. It is the English entry of
     * allowNetworkAccess with " If allowed, please wait." appended, so the Indonesian and
     * third-language screens show English here.
     */
    String[] allowNetworkAccessWait = {"Please allow network access when asked so that content can be refreshed. If allowed, please wait.",
            "Please allow network access when asked so that content can be refreshed. If allowed, please wait.",
            "Please allow network access when asked so that content can be refreshed. If allowed, please wait."};

    // CLDC runs no static method of an interface, so the helpers stand in a nested class.
    class Helpers {
    /**
     * Each call builds and returns a new three-entry array of the lead-in text. The single call
     * from broughtBy's initializer decides the shared instance, and a second call would give an
     * equal but separate array that later writes to broughtBy would not reach. The method has no
     * access modifier, so it is package-private; the interface initializer can reach it because it
     * is in the same package.
     */
    static String[] createBroughtBy() {
        String[] callbackSuccess = {"Success Request Call me Back", "Sukses meminta Call me Back",
                "\u0e01\u0e32\u0e23\u0e23\u0e49\u0e2d\u0e07\u0e02\u0e2d\u0e43\u0e2b\u0e49\u0e42\u0e17\u0e23\u0e01\u0e25\u0e31\u0e1a\u0e2b\u0e32\u0e09\u0e31\u0e19 \u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e34\u0e49\u0e19"};
        String[] callbackFailed = {"Failed Request Call me Back", "Gagal meminta Call me Back",
                "\u0e01\u0e32\u0e23\u0e23\u0e49\u0e2d\u0e07\u0e02\u0e2d\u0e43\u0e2b\u0e49\u0e42\u0e17\u0e23\u0e01\u0e25\u0e31\u0e1a\u0e2b\u0e32\u0e09\u0e31\u0e19 \u0e25\u0e49\u0e21\u0e40\u0e2b\u0e25\u0e27"};
        return new String[]{"Brought to you by", "Dipersembahkan oleh",
                "\u0e2a\u0e23\u0e49\u0e32\u0e07\u0e2a\u0e23\u0e23\u0e04\u0e4c\u0e42\u0e14\u0e22"};
    }

    /**
     * Returns a new three-entry array on each call, and only the allowNetworkAccess initializer
     * calls it, once. Like createBroughtBy, it is package-private and static, and it reads no
     * UiStrings field. It therefore cannot see a field that is still null while the interface is
     * being initialized.
     */
    static String[] createAllowNetworkAccess() {
        String[] refresh = {"Refresh", "Refresh", "\u0e23\u0e35\u0e40\u0e1f\u0e23\u0e15"};
        String[] password = {"Password", "Sandi", "\u0e23\u0e2b\u0e31\u0e2a\u0e1c\u0e48\u0e32\u0e19"};
        String[] save = {"Save", "Simpan", "\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01"};
        String[] statusTooLong = {"Your status update is too long. The maximum status length is ",
                "Update status Anda terlalu panjang. Panjang maksimum adalah ",
                "\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23\u0e22\u0e32\u0e27\u0e40\u0e01\u0e34\u0e19\u0e44\u0e1b \u0e02\u0e19\u0e32\u0e14\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23\u0e17\u0e35\u0e48\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e17\u0e04\u0e37\u0e2d"};
        String[] statusLengthMiddle = {" characters, but it is ", " karakter, tetapi teks ini berjumlah ",
                " \u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23, \u0e41\u0e15\u0e48\u0e02\u0e19\u0e32\u0e14\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23\u0e02\u0e13\u0e30\u0e19\u0e35\u0e49\u0e40\u0e17\u0e48\u0e32\u0e01\u0e31\u0e1a "};
        String[] statusLengthEnd = {" characters long.", " karakter.",
                " \u0e02\u0e19\u0e32\u0e14\u0e15\u0e31\u0e27\u0e2d\u0e31\u0e01\u0e29\u0e23\u0e22\u0e32\u0e27\u0e40\u0e01\u0e34\u0e19\u0e44\u0e1b"};
        String[] typeMessageFirst = {"Please type your message before posting!",
                "Silakan tulis pesan anda sebelum melakukan posting!",
                "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e1e\u0e34\u0e21\u0e1e\u0e4c\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e01\u0e48\u0e2d\u0e19\u0e17\u0e33\u0e01\u0e32\u0e23\u0e42\u0e1e\u0e2a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21!"};
        String[] usernameChanged = {"Username changed. Existing data will be deleted. Continue?",
                "Username berubah. Data yang lama akan dihapus. Lanjut?",
                "\u0e0a\u0e37\u0e48\u0e2d\u0e17\u0e35\u0e48\u0e43\u0e0a\u0e49\u0e40\u0e02\u0e49\u0e32\u0e23\u0e30\u0e1a\u0e1a\u0e21\u0e35\u0e01\u0e32\u0e23\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e41\u0e1b\u0e25\u0e07 \u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?"};
        String[] sendDirectMessage = {"Send direct message", "Kirim message",
                "\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e42\u0e14\u0e22\u0e15\u0e23\u0e07"};
        String[] usernameOrEmail = {"Username or email", "Username or email",
                "\u0e0a\u0e37\u0e48\u0e2d\u0e17\u0e35\u0e48\u0e43\u0e0a\u0e49\u0e40\u0e02\u0e49\u0e32\u0e23\u0e30\u0e1a\u0e1a \u0e2b\u0e23\u0e37\u0e2d \u0e2d\u0e35\u0e40\u0e21\u0e25\u0e4c"};
        String[] followerStatus = {"Follower's status", "Follower's status", "Follower's status"};
        String[] viewFollowerStatus = {"View follower's status", "View follower's status", "View follower's status"};
        String[] accountSettings = {"Account settings", "Account settings", "Account settings"};
        String[] statusUpdates = {"Status updates", "Status updates", "Status updates"};
        String[] whatAmIDoing = {"What am i doing?", "What am i doing?", "What am i doing?"};
        String[] whatsOnYourMind = {"What's on your mind?", "What's on your mind?", "What's on your mind?"};
        String[] postOnWall = {"Post on Wall", "Post on Wall", "Post on Wall"};
        String[] tweetDetails = {"Tweet details", "Detil tweet", "Tweet details"};
        String[] statusDetails = {"Status details", "Status details", "Status details"};
        String[] composeMessage = {"Compose message", "Compose message", "Compose message"};
        String[] comment = {"Comment", "Comment", "Comment"};
        String[] to = {"To", "Ke", "To"};
        String[] messageSent = {"Message Sent", "Message Sent", "Message Sent"};
        String[] listUpdated = {"List Updated", "List Updated", "List Updated"};
        String[] connectFailedAllowAccess = {"Failed connecting to server. Please Allow Network Access next time.",
                "Failed connecting to server. Please Allow Network Access next time.",
                "Failed connecting to server. Please Allow Network Access next time."};
        String[] connectFailedTryLater = {"Failed connecting to server. Please try again later.",
                "Failed connecting to server. Please try again later.",
                "Failed connecting to server. Please try again later."};
        String[] noTweets = {"No tweets exists.\nPress [Options > Refresh]\nto updates.",
                "No tweets exists.\nPress [Options > Refresh]\nto updates.",
                "No tweets exists.\nPress [Options > Refresh]\nto updates."};
        String[] noStatus = {"No status exists.\nPress [Options > Refresh]\nto updates.",
                "No status exists.\nPress [Options > Refresh]\nto updates.",
                "No status exists.\nPress [Options > Refresh]\nto updates."};
        String[] languageCodes = {"EN-US", "IN", "TH"};
        String[] details = {"Details", "Detil", "Details"};
        String[] dashboard = {"Dashboard", "Dashboard", "Dashboard"};
        String[] activationConfirm = {"For activation, you will need to close this application and go to the web browser. Do you want to continue?",
                "For activation, you will need to close this application and go to the web browser. Do you want to continue?",
                "For activation, you will need to close this application and go to the web browser. Do you want to continue?"};
        String[] changeMenuView = {"Change menu view", "Change menu view", "Change menu view"};
        String[] move = {"Move", "Move", "Move"};
        String[] open = {"Open", "Open", "Open"};
        // The English entry returned here is the start of allowNetworkAccessWait. Editing it
        // without editing that field would make the two messages differ.
        return new String[]{"Please allow network access when asked so that content can be refreshed.",
                "Mohon mengizinkan akses ke jaringan pada saat diminta agar konten Anda dapat diperbaharui.",
                "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e17\u0e33\u0e01\u0e32\u0e23\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e43\u0e19\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22 \u0e40\u0e21\u0e37\u0e48\u0e2d\u0e21\u0e35\u0e01\u0e32\u0e23\u0e16\u0e32\u0e21, \u0e0b\u0e36\u0e48\u0e07\u0e08\u0e30\u0e17\u0e33\u0e43\u0e2b\u0e49\u0e21\u0e35\u0e01\u0e32\u0e23\u0e23\u0e35\u0e40\u0e1f\u0e23\u0e0a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e48\u0e32\u0e27\u0e25\u0e48\u0e32\u0e2a\u0e38\u0e14."};
    }
    }
}
