package ZenvaDex;

/**
 * A table of contents entry whose content is parsed on its own, into one feature or primer; see
 * TOCFeature and TOCPrimer.
 */
public abstract class TOCEntry extends TOC {
}
