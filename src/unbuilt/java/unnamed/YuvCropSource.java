/*
 * Checks that a byte array covers the stated resolution and keeps it as ImageData together with
 * crop offsets.
 */
package unnamed;

import android.graphics.Rect;

/**
 * Image bytes of a given resolution together with a crop offset.
 */
public final class YuvCropSource {
    public final ImageData luminanceSource;
    public final int left;
    public final int top;


    /**
     * @param yuvBytes       image data, at least sourceWidth * sourceHeight bytes
     * @param sourceWidth    width of the image
     * @param sourceHeight   height of the image
     * @param cropLeft       left offset of the crop
     * @param cropTop        top offset of the crop
     */
     public YuvCropSource(
            byte[] yuvBytes,
            int sourceWidth,
            int sourceHeight,
            int cropLeft,
            int cropTop) {
        luminanceSource = new ImageData(yuvBytes, sourceWidth, sourceHeight);
        this.left = cropLeft;
        this.top = cropTop;
        // The size check runs after ImageData is built: 640 by 480 needs at least 307200 bytes, so
        // a 300000-byte array throws IllegalArgumentException.
        int area = sourceWidth * sourceHeight;
        if (area > yuvBytes.length) {
            throw new IllegalArgumentException(
                    "Image data does not match the resolution. "
                            + sourceWidth
                            + "x"
                            + sourceHeight
                            + " > "
                            + yuvBytes.length);
        }
    }

     /**
      * cropRect and inverted are not set by the constructor, so they start as null and false until
      * a caller assigns them.
      */
     public Rect cropRect;

     public boolean inverted;
}
