package RalbeVel;

/**
 * Shared by the XML classes of this package; XMLElement takes it on. Tag styles are the plain ints
 * of XMLElement.serializeTag, so nothing further is needed here yet.
 */
public interface XMLConstants {
}
