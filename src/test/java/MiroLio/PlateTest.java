package MiroLio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PlateTest {

    @Test
    void groupsWellsAndTextRoundTripThroughTheSavedStrings() {
        Plate plate = new Plate(2, 3);
        plate.groupsCSV = "Controls\0" + 255 + "\0Samples\0" + 65280;
        plate.plateCSV = "1\0" + "2\0" + "0\0" + "2\0" + "2\0" + "1";
        plate.textCSV = "a\0b\0c\0d\0e\0f";

        plate.open(new PlateMapPanel());

        assertEquals(2, plate.groups.size());
        assertEquals("Samples", plate.wells[0][1].getGroup().name);
        assertEquals(new java.awt.Color(0, 255, 0), plate.wells[0][1].getGroup().color);
        assertEquals("NA", plate.wells[0][2].getGroup().name);
        assertEquals("e", plate.wells[1][1].text);

        String groups = plate.groupsCSV, wells = plate.plateCSV, text = plate.textCSV;
        plate.save();
        assertEquals(groups, plate.groupsCSV);
        assertEquals(wells, plate.plateCSV);
        assertEquals(text, plate.textCSV);
    }
}
