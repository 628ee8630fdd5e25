package AldeTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MutationAnnotationTest {

    @Test
    void parsesValidatesAndOverlapsChanges() {
        // Input in the c.1678A>G form is kept as c.A1678G, with the reference base before the
        // position.
        MutationAnnotation parsed = new MutationAnnotation("c.1678A>G");
        assertTrue(parsed.isValid());
        assertEquals("c.A1678G", parsed.getAnnotation());

        // A failed parse after a good one leaves the annotation invalid.
        MutationAnnotation set = new MutationAnnotation();
        // The stored form is accepted as input too.
        assertTrue(set.setMutation("c.A1678G"));
        assertFalse(set.setMutation("hello"));
        assertFalse(set.isValid());

        // Single-base changes have no stop; they overlap on the same base only.
        assertTrue(parsed.overlap(parsed, new MutationAnnotation(1678, "A", "T")));
        assertFalse(parsed.overlap(parsed, new MutationAnnotation(1679, "A", "T")));
    }
}
