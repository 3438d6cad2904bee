package common;

/**
 * The one default instance that every BufferReader shares; made by the first reader.
 */
public class DefaultHolder {
    public static DefaultHolder instance;
}
