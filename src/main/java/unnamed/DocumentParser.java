package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentParser {

    /**
     * Flat output of load in document order; a region's children follow its SaveInfo until the
     * next SaveInfo or "Layer" entry.
     */
    public Vector        elements;
    /**
     * Local names of the images that load marked for caching, which are only those whose id
     * attribute was not empty.
     */
    public Vector        cachedImageUris = new Vector();
    private AdSync loader;

    public DocumentParser(AdSync loadManager) {
        elements = new Vector();
        loader = loadManager;
    }

    /**
     * prefix goes into the local name of images without an id; storeFiles decides whether non-http
     * images are kept at all. A parse error propagates as XmlPullParserException and leaves both
     * Vectors partly filled.
     */
    public final void load(InputStream source, String prefix, boolean storeFiles)
            throws IOException, XmlPullParserException {
        elements.removeAllElements();
        cachedImageUris.removeAllElements();

        KXmlParser xm = new KXmlParser();
        xm.setInput(source, null);

        // nextTag skips whitespace but fails on other text, so the first element must be Document;
        // each loop below runs until nextTag reaches the closing tag of its level.
        xm.nextTag();
        xm.require(XmlPullParser.START_TAG, null, "Document");

        while (xm.nextTag() == XmlPullParser.START_TAG) {
            xm.require(XmlPullParser.START_TAG, null, "Layer");
            elements.addElement("Layer");

            while (xm.nextTag() == XmlPullParser.START_TAG) {
                xm.require(XmlPullParser.START_TAG, null, "Region");

                // Save Region details
                String rect = nullToEmpty(xm.getAttributeValue("", "rect"));
                String scrollDelta = nullToEmpty(xm.getAttributeValue("", "scroll-delta"));
                String margins = nullToEmpty(xm.getAttributeValue("", "margins"));
                String bgColour = nullToEmpty(xm.getAttributeValue("", "background-colour"));
                String bgRectEllipse = nullToEmpty(xm.getAttributeValue("", "background-rect-ellipse"));
                // Missing attributes have become empty strings, so SaveInfo never receives null.
                SaveInfo region = new SaveInfo(rect, scrollDelta, margins, bgColour,
                                                                           bgRectEllipse);
                elements.addElement(region);

                while (xm.nextTag() == XmlPullParser.START_TAG) {
                    // Any child name passes here; only Image and Text, compared
                    // case-insensitively, are read, and every other child is skipped whole.
                    xm.require(XmlPullParser.START_TAG, null, null);
                    String tag = xm.getName();

                    // Image element
                    if (tag.equalsIgnoreCase("Image")) {

                        String resourceURI = "";

                        // Save Image details
                        String resRect = nullToEmpty(xm.getAttributeValue("", "rect"));
                        // A non-numeric value such as "12px" makes Integer.parseInt throw
                        // NumberFormatException, which aborts the whole load.
                        int width = parseIntOrZero(xm.getAttributeValue("", "width"));
                        int height = parseIntOrZero(xm.getAttributeValue("", "height"));
                        String resMargins = nullToEmpty(xm.getAttributeValue("", "margins"));
                        String mimeType = nullToEmpty(xm.getAttributeValue("", "mime-type"));
                        String uri = nullToEmpty(xm.getAttributeValue("", "uri"));
                        String noCacheStr = xm.getAttributeValue("", "flush");
                        // Any flush value other than absent, empty or exactly "false" turns
                        // noCache on, e.g. "true" or "1".
                        boolean noCache = (noCacheStr != null)
                            && (!noCacheStr.equals(""))
                            && (!noCacheStr.equals("false"));
                        String imageKey = nullToEmpty(xm.getAttributeValue("", "id"));
                        boolean ok = false;
                        boolean cache = false;

                        // The unshortened id is kept because urlCache is keyed by it once the
                        // image is recorded.
                        String originalID = imageKey;

                        // Download or cache image
                        String downloadTarget;
                        if (uri.startsWith("http://")) {
                            downloadTarget = uri;

                            int pointer = 0, strIndex = 0;
                            while (pointer >= 0) {
                                if ((pointer = downloadTarget.indexOf("/", strIndex)) > 0) {
                                    strIndex = pointer + 1;
                                }
                            }
                            String imageName = downloadTarget.substring(strIndex);
                            // Passing false keeps a long file name out of urlCache, but a lookup
                            // hit still sets nameReused.
                            String comparisonTarget = shortenName(imageName, false);

                            String stopped = AppUtils.isStopped ? "d" : "";

                            // An id of 20 chars or less comes back unchanged; a longer id that
                            // urlCache already maps comes back as its earlier name and sets
                            // nameReused.
                            imageKey = shortenName(imageKey, true);
                            if (imageKey.equals("")) {
                                // nameReused reflects any urlCache hit from the two shortenName
                                // calls above since it was last cleared; on a hit the returned
                                // name is used as it is. Otherwise, with prefix "p1", file "x.png"
                                // and no id, the name is "_x.png_p1Ts", with "d" appended while
                                // AppUtils.isStopped.
                                resourceURI = nameReused
                                                         ? comparisonTarget
                                                         : "_" + comparisonTarget + "_"
                                                         + prefix + "Ts" + stopped;
                                nameReused = false;
                            } else {
                                // With id "banner" this gives "_banner_Ts" without the prefix, so
                                // the name is the same in every document.
                                resourceURI = nameReused
                                                         ? imageKey
                                                         : "_" + imageKey + "_Ts" + stopped;
                                nameReused = false;
                                cache = true;
                            }

                            ok = AdSync.downloadFile(downloadTarget, resourceURI,
                                                                 cache, mimeType);
                        } else {
                            // Without storeFiles a non-http image gets no name, ok stays false and
                            // no record is added.
                            if (storeFiles) {
                                downloadTarget = uri;
                                // Here the whole uri, not just its last path segment, is
                                // shortened.
                                String comparisonTarget = shortenName(downloadTarget,
                                                                                                false);

                                String stopped = AppUtils.isStopped ? "d" : "";

                                imageKey = shortenName(imageKey, true);
                                if (imageKey.equals("")) {
                                    resourceURI = nameReused
                                                             ? comparisonTarget
                                                             : "_" + comparisonTarget + "_"
                                                             + prefix + "Ts" + stopped;
                                    nameReused = false;
                                } else {
                                    resourceURI = nameReused
                                                             ? imageKey
                                                             : "_" + imageKey + "_Ts" + stopped;
                                    nameReused = false;
                                    cache = true;
                                }

                                loader.storeFile(comparisonTarget, resourceURI, cache,
                                                             downloadTarget);
                                ok = true;
                            }
                        }

                        // When downloadFile returns false nothing is added for this image.
                        if (ok) {
                            RecordData res = new RecordData
                                (resRect, width, height, resMargins,
                                                 mimeType, resourceURI, noCache, imageKey);
                            // save Resource in Document Info
                            elements.addElement(res);

                            // remember the cached image
                            if (cache) {
                                cachedImageUris.addElement(resourceURI);
                                // Keyed by the original id: for an id over 20 chars this replaces
                                // the entry shortenName stored, so a later load with the same id
                                // gets this resourceURI back with nameReused set and uses it
                                // unchanged.
                                urlCache.put(originalID, resourceURI);
                            }
                        }

                        // skip the rest of the Image element
                        xm.skipSubTree();

                        // TextElement
                    } else if (tag.equalsIgnoreCase("Text")) {
                        String colour = nullToEmpty(xm.getAttributeValue("", "colour"));
                        String alignment = nullToEmpty(xm.getAttributeValue("", "alignment"));
                        String fontFamily = nullToEmpty(xm
                                                                                        .getAttributeValue("", "font-family"));
                        String fontSize = nullToEmpty(xm.getAttributeValue("", "font-size"));
                        String fontStyle = nullToEmpty(xm.getAttributeValue("", "font-style"));
                        String fontWeight = nullToEmpty(xm.getAttributeValue("", "font-weight"));
                        String spaceBefore = nullToEmpty(xm.getAttributeValue("", "space-before"));
                        String spaceAfter = nullToEmpty(xm.getAttributeValue("", "space-after"));
                        // nextText reads the element's text and stops on its END_TAG; it throws if
                        // the Text element contains child elements.
                        String textValue = nullToEmpty(xm.nextText());

                        // Empty Text elements are dropped, so no TextElement holds an empty value.
                        if (!textValue.equals("")) {
                            TextElement text = new TextElement
                                (colour, alignment, fontFamily, fontSize,
                                                 fontStyle, fontWeight, spaceBefore, spaceAfter,
                                                 textValue);

                            // save info in element
                            elements.addElement(text);
                        }
                    } else {
                        // skip elements that are not handled
                        xm.skipSubTree();
                    }

                    // nextText and skipSubTree both leave the parser on the child's END_TAG, which
                    // this checks before the next sibling.
                    xm.require(XmlPullParser.END_TAG, null, tag);
                }

                xm.require(XmlPullParser.END_TAG, null, "Region");
            }

            xm.require(XmlPullParser.END_TAG, null, "Layer");
        }

        xm.require(XmlPullParser.END_TAG, null, "Document");
    }

    // UTILITY
    private static String nullToEmpty(String str) {

        String result = "";
        if (str == null) {
        } else {
            result = str;
        }

        return result;
    }

    private static int parseIntOrZero(String str) {

        int result = 0;
        if ((str == null) || (str.equals(""))) {
        } else {
            result = Integer.parseInt(str);
        }

        return result;
    }

    // Shorten url into a 20-char alphanumeric name
    public static Hashtable urlCache = new Hashtable();
    /**
     * Set by any shortenName call that finds its input in urlCache and cleared only by load after
     * it builds a name; being static, it is shared by all parsers.
     */
    private static boolean   nameReused = false;

    public static String shortenName(String source, boolean storeInCache) {

        if (source.length() > 20) {
            String result = null;

            // check for storage
            result = (String) urlCache.get(source);

            if (result == null) {
                // shorten url into an easy-to-store 20-char name
                // the result consists of the original URL's first 10 chars + a 10-int random number
                Random r = new Random();
                String rand = "";
                for (int i = 0; i < 10; i++) {
                    rand += r.nextInt(10);
                }
                result = source.substring(0, 10) + rand;

                // Storage is done here, but image tracking and retrieval is done by the caller.
                // Cached images are reused even for other documents or sessions of an active
                // application instance.

                if (storeInCache) {
                    urlCache.put(source, result);
                }

                return result;
            } else {
                nameReused = true;
                return result;
            }

        } else {
            return source;
        }

    }
}
