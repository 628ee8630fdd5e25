/*
 * Checks that GenbankNameFilter on a text field's document drops the space and semicolon while
 * keeping letters, digits, the dash and the apostrophe.
 */
package ValroLin;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.Test;

class DocumentKeyFilterTest {

    @Test
    void theGenbankNameFilterKeepsOnlyWordCharactersDashesAndQuotes() {
        JTextField field = new JTextField();
        ((AbstractDocument) field.getDocument()).setDocumentFilter(DocumentKeyFilter.GenbankNameFilter);
        field.setText("pUC 19-a'b;c");
        assertEquals("pUC19-a'bc", field.getText());
    }
}
