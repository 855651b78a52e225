package app.core;

/**
 * Holds a layout's name, width, height and URL as immutable fields, along with two shared
 * IndexedHandler constants built with 12 and 13.
 */
public final class LayoutSpec {
    public static final IndexedHandler SIZE_SMALL = new IndexedHandler(12);
    public static final IndexedHandler SIZE_LARGE = new IndexedHandler(13);

    public final int width;
    public final int height;
    public final String name;
    public final String url;

    public LayoutSpec(String name, int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.name = name;
        this.url = url;
    }
}
