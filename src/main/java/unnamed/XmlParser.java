package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull parser over kXML2. AdSync calls the XmlPull names; DocumentParser calls the same
 * operations as parse, nextEvent, attribute, skip and getText, where getText reads the element
 * text like nextText.
 */
public final class XmlParser {
    private final KXmlParser parser = new KXmlParser();

    // A null encoding is detected from the input.
    public void setInput(InputStream input, String encoding) throws DataException {
        try {
            this.parser.setInput(input, encoding);
        } catch (XmlPullParserException e) {
            throw new DataException(e.getMessage());
        }
    }

    /**
     * Skips whitespace and returns the next start or end tag; anything else throws.
     */
    public int nextTag() throws IOException, DataException {
        try {
            return this.parser.nextTag();
        } catch (XmlPullParserException e) {
            throw new DataException(e.getMessage());
        }
    }

    // A null namespace or name matches any.
    public void require(int type, String namespace, String name) throws IOException, DataException {
        try {
            this.parser.require(type, namespace, name);
        } catch (XmlPullParserException e) {
            throw new DataException(e.getMessage());
        }
    }

    public String getName() {
        return this.parser.getName();
    }

    /**
     * From a start tag, returns the element text and stops on the end tag.
     */
    public String nextText() throws IOException, DataException {
        try {
            return this.parser.nextText();
        } catch (XmlPullParserException e) {
            throw new DataException(e.getMessage());
        }
    }

    // From a start tag, moves to its end tag.
    public void skipSubTree() throws IOException, DataException {
        try {
            this.parser.skipSubTree();
        } catch (XmlPullParserException e) {
            throw new DataException(e.getMessage());
        }
    }

    // null when absent, also on an end tag.
    public String getAttributeValue(String namespace, String name) {
        return this.parser.getAttributeValue(namespace, name);
    }

    public boolean isEmptyElementTag() throws DataException {
        try {
            return this.parser.isEmptyElementTag();
        } catch (XmlPullParserException e) {
            throw new DataException(e.getMessage());
        }
    }

    public void parse(InputStream input, String encoding) throws DataException {
        setInput(input, encoding);
    }

    public int nextEvent() throws IOException, DataException {
        return nextTag();
    }

    public String attribute(String namespace, String name) {
        return getAttributeValue(namespace, name);
    }

    public void skip() throws IOException, DataException {
        skipSubTree();
    }

    public String getText() throws IOException, DataException {
        return nextText();
    }
}
