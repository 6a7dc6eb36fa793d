/*
 * SAX handler base that tracks where the parser is in the document and buffers element text for
 * subclasses. startDocument resets the state. Each startElement appends the qualified name to
 * tagPath and the local name to localPath, clears textBuffer and keeps the attributes, and
 * endElement removes the last segment from both paths. The path format comes from
 * TextHelper.joinPath and parentPath.
 */
package app.xml;

import de.almelor.project.android.helper.TextHelper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BaseXmlHandler extends DefaultHandler {
    protected String tagPath;
    private String localPath;
    protected Attributes attributes;
    /**
     * Reset at each start tag, so at an end tag it holds the text since the most recent start tag;
     * for an element with children, that is text inside and after its last child.
     */
    protected StringBuilder textBuffer;

    public BaseXmlHandler() {
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Relies on startDocument having created the buffer, which SAX ensures by calling it
        // before any element content.
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Subclasses that read tagPath for the closing element must do so before calling this
        // method, because the last segment is removed here.
        tagPath = TextHelper.parentPath(tagPath);
        localPath = TextHelper.parentPath(localPath);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        tagPath = "";
        localPath = "";
        textBuffer = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        textBuffer = new StringBuilder();
        tagPath = TextHelper.joinPath(tagPath, name);
        localPath = TextHelper.joinPath(localPath, localName);

        // SAX lets the parser reuse this object, so its contents are only reliable during the
        // current startElement call.
        this.attributes = attributes;
    }
}
