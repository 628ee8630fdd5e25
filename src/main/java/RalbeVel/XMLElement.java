/*
 * Models one XML element as a mutable tree node holding a tag name, body text, an ordered
 * attribute list and an ordered child list, with a back link to its parent. addElement and
 * addAttribute set the owner link and first take a node out of its former owner's list, and
 * removeElement clears the child's link. Lookups by name walk only direct children or attributes.
 * serialize writes the subtree as compact XML, and exportToString writes it with CRLF line breaks
 * and four spaces of indent per level; both escape bodies through XMLParser.escapeString.
 */
package RalbeVel;

import java.util.ArrayList;

public class XMLElement implements XMLConstants {
    /**
     * Children in document order; the list stays null until the first child is added, so readers
     * check for null or use getElementCount.
     */
    public ArrayList<XMLElement> elements; // XMLElement children

    String name = null;
    /**
     * Tag style stored by setTagStyle; serialize and exportToString do not read it.
     */
    int m_eStyle = 0;
    public ArrayList<XMLAttribute> attributes;
    /**
     * Set by addElement and cleared by removeElement; null marks a root.
     */
    XMLElement parent; // XMLElement
    /**
     * Text content; setText turns null into an empty string, and escaping happens only on output.
     */
    String body = "";
    protected boolean forceCharData = false;

    public XMLElement(){

    }
    public XMLElement(String name){
        this.name = name;
    }
    @Override
    public String toString(){
        // Shows the identity and both counts, reporting "0" for a list that was never created.
        return super.toString() + ", name=" + name + ", attributes=" + (attributes != null ? attributes.size() : "0") + ", elements=" + (elements != null ? elements.size() : "0");
    }

    public boolean isRoot() {
        return this.parent == null;
    }

    public boolean hasText() {
        return (this.body != null && body.length() > 0);
    }

    public String getText() {
        if (hasText()) {
            return this.body;
        }
        return "";
    }

    public void setText(String text) {
        this.body = text;
        if (this.body == null) {
            this.body = "";
        }
    }

    public boolean isForceCharData() {
        return this.forceCharData;
    }

    public void setForceCharData(boolean forceCharData) {
        this.forceCharData = forceCharData;
    }

    public int getTagStyle() {
        return this.m_eStyle;
    }

    public void setTagStyle(int tagStyle) {
        this.m_eStyle = tagStyle;
    }

    public void setTagType(String RHS) {
        this.name = RHS;
    }

    public String getTagType() {
        return this.name;
    }

    public boolean hasAttributes() {
        return (this.attributes != null && !this.attributes.isEmpty());
    }

    public boolean hasElements() {
        return (this.elements != null && !this.elements.isEmpty());
    }

    public XMLElement getParent() {
        return this.parent;
    }

    /**
     * Passing null detaches this element from its current parent. Any other value appends it to
     * that parent's children unless it is already among them.
     */
    public void setParent(XMLElement parent) {
        if (parent == null) {
            if (this.parent != null) {
                this.parent.removeElement(this);
            }
        } else {
            parent.addElement(this);
        }
    }

    public int getAttributeCount() {
        if (this.attributes != null && !this.attributes.isEmpty()) {
            return this.attributes.size();
        }
        return 0;
    }

    public int getElementCount() {
        if (elements != null && !elements.isEmpty()) {
            return elements.size();
        }
        return 0;
    }

    public void addElement(XMLElement element) {
        addElement(element, 0);
    }

    public XMLElement addElement(String name) {
        return addElement(name, "", 0);
    }

    public XMLElement addElement(String name, String body) {
        return addElement(name, body, 0);
    }

    public XMLElement addElement(String name, String body, int before) {
        XMLElement element = new XMLElement();

        element.setName(name);
        element.body = body;
        addElement(element, before);

        return element;
    }

    /**
     * A position of 0 appends at the end instead of inserting first. Any other value inserts
     * before the child now at that index, and values below 0 or above the child count make
     * ArrayList throw. Adding an element already in this list does nothing, and an element owned
     * by another parent is removed from it first.
     */
    public void addElement(XMLElement element, int before) {
        if (this.elements == null) {
            this.elements = new ArrayList<XMLElement>();
        }

        if (this.elements.contains(element)) {
            return;
        }

        if (element.parent != null) {
            element.parent.removeElement(element);
        }

        if (before == 0) {
            this.elements.add(element);
        } else {
            this.elements.add(before, element);
        }

        element.parent = this;
    }

    /**
     * Only the upper bound is checked, so a negative index makes ArrayList.get throw.
     */
    public XMLElement getElement(int index) {
        if (this.elements != null && index < this.elements.size()) {
            return this.elements.get(index);
        }

        return null;
    }

    /**
     * Returns the first direct child whose name matches exactly, case-sensitive; grandchildren are
     * not searched.
     */
    public XMLElement getElement(String keyWord) {
        if (this.elements != null && !this.elements.isEmpty()) {
            for (XMLElement element : this.elements) {
                if (element.name.equals(keyWord)) {
                    return element;
                }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * Scans direct children from startingIndex for an exact name match and returns its body. It
     * returns defaultText when children exist but none match, and null when this element has no
     * children at all.
     */
    public String getChildElementText(String keyWord, String defaultText, int startingIndex) {
        if (this.elements != null && !this.elements.isEmpty()) {
            for (int x = startingIndex; x < this.elements.size(); x++) {
                XMLElement element = this.elements.get(x);
                if (element.name.equals(keyWord)) {
                    return element.body;
                }
            }
            return defaultText;
        }
        return null;
    }

    public String getChildElementText(String keyWord, String defaultText) {
        return getChildElementText(keyWord, defaultText, 0);
    }

    public int getIndex() {
        if (this.parent != null && this.parent.elements != null) {
            return this.parent.elements.indexOf(this);
        }

        return -1;
    }

    /**
     * Returns a new array copy of the children, or null rather than an empty array when there are
     * none.
     */
    public XMLElement[] getElements() {
        if (this.elements != null && !this.elements.isEmpty()) {
            XMLElement[] outArray = new XMLElement[this.elements.size()];

            for (int x = 0; x < outArray.length; x++) {
                outArray[x] = this.elements.get(x);
            }

            return outArray;
        }

        return null;
    }

    /**
     * Unlike getElement(String), names match here ignoring case.
     */
    public int getElementIndex(String keyWord) {
        if (this.elements != null && !this.elements.isEmpty()) {
            for (int x = 0; x < this.elements.size(); x++) {
                XMLElement element = this.elements.get(x);
                if (element.getName().equalsIgnoreCase(keyWord)) {
                    return x;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * The same attribute object is never listed twice, but separate attributes with one keyword
     * can coexist, and getAttribute then returns the first.
     */
    public void addAttribute(XMLAttribute attribute) {
        if (this.attributes == null) {
            this.attributes = new ArrayList<XMLAttribute>();
        }

        if (!this.attributes.contains(attribute)) {
            // An attribute still listed on another element is taken out of that list, so it ends
            // with one owner.
            if ((attribute.parent != null) && (attribute.parent.attributes.contains(attribute))) {
                attribute.parent.attributes.remove(attribute);
            }
            this.attributes.add(attribute);

            attribute.parent = this;
        }
    }

    public XMLAttribute addAttribute(String keyWord, boolean value) {
        return addAttribute(keyWord, (value ? "true" : "false"));
    }

    public XMLAttribute addAttribute(String keyWord, int value) {
        return addAttribute(keyWord, String.valueOf(value));
    }

    public XMLAttribute addAttribute(String keyWord, String value) {
        XMLAttribute attrib = new XMLAttribute(keyWord, value);
        addAttribute(attrib);

        return attrib;
    }

    public XMLAttribute getAttribute(int index) {
        if (this.attributes != null && index < this.attributes.size()) {
            return this.attributes.get(index);
        }

        return null;
    }

    /**
     * A missing attribute parses the default's text; a present value that is not an integer throws
     * NumberFormatException.
     */
    public int getAttribute(String name, int defaultVal) {
        return Integer.valueOf(getAttribute(name, String.valueOf(defaultVal)));
    }

    /**
     * Accepts "true" or "1" and "false" or "0" in any letter case; any other text returns
     * defaultVal.
     */
    public boolean getAttribute(String name, boolean defaultVal) {
        String sVal = getAttribute(name, String.valueOf(defaultVal)).toLowerCase();
        switch (sVal) {
            case "true":
            case "1":
                return true;
            case "false":
            case "0":
                return false;
            default:
                return defaultVal;
        }
    }

    /**
     * Keyword matching here is exact and case-sensitive, while getAttributeIndex and
     * removeAttribute(String) ignore case.
     */
    public String getAttribute(String name, String defaultVal) {
        if (this.attributes != null && !this.attributes.isEmpty()) {
            for (XMLAttribute attribute : this.attributes) {
                if (attribute.keyWord.equals(name)) {
                    return attribute.value;
                }
            }
        }
        return defaultVal;
    }

    public float getAttribute(String name, float defaultVal) {
        return Float.valueOf(getAttribute(name, String.valueOf(defaultVal)));
    }

    /**
     * As with the int and float forms, a non-numeric value throws NumberFormatException.
     */
    public long getAttribute(String name, long defaultVal) {
        return Long.valueOf(getAttribute(name, String.valueOf(defaultVal)));
    }

    int getAttributeIndex(String keyWord) {
        if (this.attributes != null && !this.attributes.isEmpty()) {
            for (int x = 0; x < this.attributes.size(); x++) {
                XMLAttribute attribute = this.attributes.get(x);
                if (attribute.keyWord.equalsIgnoreCase(keyWord)) {
                    return x;
                }
            }
            return -1;
        }

        return -1;
    }

    /**
     * Returns a new array copy of the attributes, or null rather than an empty array when there
     * are none.
     */
    public XMLAttribute[] getAttributes() {
        if (this.attributes != null && !this.attributes.isEmpty()) {
            XMLAttribute[] outArray = new XMLAttribute[this.attributes.size()];

            for (int x = 0; x < outArray.length; x++) {
                outArray[x] = this.attributes.get(x);
            }

            return outArray;
        }

        return null;
    }

    /**
     * Indexes past the end are ignored, but a negative index makes ArrayList.remove throw.
     */
    public void removeAttribute(int index) {
        if ((this.attributes == null) || (this.attributes.size() <= index)) {
            return;
        } else {
            this.attributes.remove(index);
        }
    }

    /**
     * Removes only the first attribute whose keyword matches, ignoring case.
     */
    public void removeAttribute(String keyWord) {
        if ((this.attributes == null) || (this.attributes.isEmpty())) {
            return;
        }

        int foundIndex = -1;

        for (int x = 0; x < this.attributes.size(); x++) {
            XMLAttribute attribute = this.attributes.get(x);
            if (attribute.keyWord.equalsIgnoreCase(keyWord)) {
                foundIndex = x;
                break;
            }
        }

        if (foundIndex > -1) {
            this.attributes.remove(foundIndex);
        }
    }

    public void removeElement(int index) {
        if ((this.elements != null) && (this.elements.size() > index)) {
            XMLElement child = this.elements.get(index);
            child.parent = null;
            this.elements.remove(child);
        }
    }

    public void removeElement(XMLElement element) {
        if ((this.elements != null) && (!this.elements.isEmpty())) {
            element.parent = null;
            this.elements.remove(element);
        }
    }

    /**
     * Removes the first child whose name matches ignoring case, found through getElementIndex.
     */
    public void removeElement(String keyWord) {
        int index = getElementIndex(keyWord);

        if (index > -1) {
            removeElement(index);
        }
    }

    public void setName(String RHS) {
        this.name = RHS;
    }

    public String getName() {
        return this.name;
    }

    // tag styles: 0 = opening tag, 2 = self-closing tag, anything else = closing tag
    String serializeTag(int tagStyle) {
        if (tagStyle == 0 || tagStyle == 2) {
            StringBuilder builder = new StringBuilder("<" + this.name);

            if (this.attributes != null && !this.attributes.isEmpty()) {
                for (XMLAttribute attribute : this.attributes) {
                    // Each attribute is preceded by one space and written by
                    // XMLAttribute.serialize.
                    builder.append(" ").append(attribute.serialize());
                }

            }
            if (tagStyle == 2) {
                builder.append("/>");
            } else {
                builder.append(">");
            }
            return builder.toString();
        } else {
            return "</" + this.name + ">";
        }
    }

    private String serializeTag() {
        return serializeTag(0);
    }

    /**
     * Writes the subtree on one line, except that a body longer than 49 characters sits between
     * CRLFs. The body comes before the children. Opening and closing tags are both written even
     * for an empty element. An element without a name yields an empty string, so its children are
     * dropped with it.
     */
    public String serialize() {
        if (this.name == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder(this.serializeTag());

        if (this.body != null && this.body.length() > 0) {
            if (this.body.length() > 49) {
                builder.append("\r\n" + XMLParser.escapeString(this.body) + "\r\n");
            } else {
                builder.append(XMLParser.escapeString(this.body));
            }

        }

        if (this.elements != null && !this.elements.isEmpty()) {
            for (XMLElement element : this.elements) {
                builder.append(element.serialize());
            }
        }

        builder.append(serializeTag(1));
        return builder.toString();
    }

    public String exportToString() {
        return exportToString(0);
    }

    /**
     * Each level adds four spaces, so at level 2 the tag starts a new line after eight spaces. A
     * root gets no leading line break. An element a with a child b whose body is x exports as
     * "<a>", CRLF, four spaces, "<b>x</b>", CRLF, "</a>".
     */
    public String exportToString(int indentLevel) {
        StringBuilder outString = new StringBuilder();
        final int spacesPerIndent = 4;
        String indent = "";
        String NLIndent = "";
        String NLIndent2 = "";
        if (this.name == null) {
            return "";
        }

        if(indentLevel > 0) {
            indent = XMLDocument.repeat(' ', indentLevel * spacesPerIndent);
        }
        NLIndent = "\r\n" + indent;
        NLIndent2 = "\r\n" + XMLDocument.repeat(' ', (indentLevel + 1) * spacesPerIndent);
        String tmpBody = null;
        boolean haveBody = false;
        if(this.parent != null) {
            outString.append(NLIndent);
        }
        outString.append(this.serializeTag());

        if (this.body != null && this.body.length() > 0) {
            tmpBody = XMLParser.escapeString(this.body);
            if(tmpBody != null && tmpBody.length() > 0) {
                // A single-line body with no children stays inline with the tags. A multi-line
                // body, or any body beside children, moves to its own lines one level deeper, and
                // each CRLF inside it is re-indented.
                if (this.elements == null || this.elements.isEmpty()) {
                    if (!tmpBody.contains("\r\n")) {
                        // one line.
                        outString.append(tmpBody);
                    } else {
                        //multi-line body
                        haveBody = true;
                        outString.append(NLIndent2).append(tmpBody.replace("\r\n", NLIndent2));
                    }
                } else {
                    haveBody = true;
                    outString.append(NLIndent2).append(tmpBody.replace("\r\n", NLIndent2));
                }
            }
        }
        boolean haveElements = false;

        if (this.elements != null && !this.elements.isEmpty()) {
            haveElements = true;
            for (XMLElement element : this.elements) {
                outString.append(element.exportToString(indentLevel+1));
                  }
        }
        // The closing tag drops to its own line at this element's indent only when children or a
        // multi-line body were written.
        if(haveElements || haveBody) {
            outString.append(NLIndent);
        }
        outString.append(this.serializeTag(1));

        return outString.toString();
    }
}
