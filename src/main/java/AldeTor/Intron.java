package AldeTor;

/**
 * An intron: where it starts in the sequence and how many bases it has.
 * MutationAnnotation.adjustForIntron moves positions past it.
 */
public class Intron
{
    /**
     * Both fields are public, and nothing here keeps them in range.
     */
    public int start;
    public int length;
}
