package unnamed;

import android.graphics.Bitmap;

/**
 * An image with its url.
 */
public final class ImageEntry {

    /** The image loader host. */
    private ImageLoaderHost imageLoaderHost;

    /** The url. */
    String url;

    /** The bitmap. */
    Bitmap bitmap;

    /**
     * Instantiates a new image entry.
     * 
     * @param imageLoaderHost
     *            the image loader host
     */
    public ImageEntry(ImageLoaderHost imageLoaderHost) {
        this.imageLoaderHost = imageLoaderHost;
    }
}
