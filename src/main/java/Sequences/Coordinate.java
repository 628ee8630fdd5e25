/*
 * Serializable start/stop position pair, with a constructor that shifts positions past the
 * sequence end back by one length.
 */
package Sequences;

import java.io.Serializable;

public class Coordinate implements Serializable {

    private static final long serialVersionUID = 1L;
    public int start = 0;
    public int stop = 0;

    public Coordinate() {
    }

    public Coordinate(int start, int stop) {
        this.start = start;
        this.stop = stop;
    }

    /* Positions beyond maxSeqLen wrap around to the start of the sequence */
    public Coordinate(int start, int stop, int maxSeqLen) {
        this.start = start;
        this.stop = stop;
        // With maxSeqLen 100, start 105 becomes 5 and stop 100 stays 100; only one length is
        // subtracted.
        if (start > maxSeqLen) {
            this.start = start - maxSeqLen;
        }
        if (stop > maxSeqLen) {
            this.stop = stop - maxSeqLen;
        }
    }
}
