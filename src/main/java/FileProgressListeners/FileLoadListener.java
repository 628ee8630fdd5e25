package FileProgressListeners;

/**
 * Receives progress while a file loads. The loaders only pass it along; no progress method is
 * called on it yet.
 */
public interface FileLoadListener {
}
