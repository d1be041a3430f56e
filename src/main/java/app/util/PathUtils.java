package app.util;

public class PathUtils {

    /**
     * A builder holding the prefix of a restored file's name; the caller appends time and extension.
     */
    public static StringBuilder namePrefix(String prefix) {
        // The caller owns the returned builder and appends the time and extension to it.
        return new StringBuilder(prefix);
    }

    /**
     * Appends the separator and the folder to the path, for example "Pictures" + "/" + "Image Recovery".
     */
    public static String buildPath(StringBuilder path, String separator, String folder) {
        // This changes the given builder, so calling it twice on the same builder appends the
        // folder twice.
        return path.append(separator).append(folder).toString();
    }
}
