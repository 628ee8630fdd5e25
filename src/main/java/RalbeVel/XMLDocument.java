package RalbeVel;

import MiscTools.StringTools;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Builds XMLElement trees from XML text, using the JDK's streaming parser.
 */
public class XMLDocument {

    /**
     * Returns a nameless element holding the top-level elements of the text, or null when the
     * text does not parse. The declaration, comments and processing instructions are dropped,
     * entities are decoded, and CDATA is kept as body text. Children and attributes keep their
     * document order; text that is only white space, as between child tags, leaves the body empty.
     */
    public static XMLElement makeRoot(String xml) {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // Coalescing joins adjacent text and CDATA into single text events. The += below still
        // appends every piece.
        factory.setProperty(XMLInputFactory.IS_COALESCING, true);
        XMLElement root = new XMLElement();
        // current is the innermost open element. root stands above the top-level elements.
        XMLElement current = root;
        try {
            XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
            while (reader.hasNext()) {
                switch (reader.next()) {
                    case XMLStreamConstants.START_ELEMENT:
                        XMLElement element = new XMLElement(reader.getLocalName());
                        for (int x = 0; x < reader.getAttributeCount(); x++) {
                            element.addAttribute(reader.getAttributeLocalName(x), reader.getAttributeValue(x));
                        }
                        // END_ELEMENT goes back through current.parent, so addElement must link
                        // element to current.
                        current.addElement(element);
                        current = element;
                        break;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                        // Text from between child tags is concatenated. For <a>x<b/>y</a>, the
                        // body of a is "xy".
                        current.body += reader.getText();
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        // The blank check runs only once the element is complete. Surrounding
                        // white space of text that is not blank is kept.
                        if (current.body.isBlank()) {
                            current.body = "";
                        }
                        current = current.parent;
                        break;
                    default:
                        break;
                }
            }
            reader.close();
        } catch (XMLStreamException ex) {
            // A partly built tree is dropped; malformed text always gives null.
            return null;
        }
        return root;
    }

    public static String repeat(char chr, int num) {
        return StringTools.repeat(chr, num);
    }
}
