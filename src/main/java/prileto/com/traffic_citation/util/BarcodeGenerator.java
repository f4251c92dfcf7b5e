/*
 * Encodes text with ZXing's MultiFormatWriter into a BitMatrix, then copies it pixel by pixel into
 * an ARGB_8888 bitmap, with set modules black and all others white.
 */
package prileto.com.traffic_citation.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws barcodes as black-on-white bitmaps; MyUtil.encodeAsBitmap uses it for QR codes.
 */
public class BarcodeGenerator {

    /**
     * The bitmap is the size of the encoded matrix: at least width x height, wider when the
     * contents need more modules. Null when the format or the contents are not supported
     * (IllegalArgumentException).
     *
     * @throws WriterException when the contents cannot be encoded in that format
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        BitMatrix result;
        try {
            // Null hints leave every encoding option at ZXing's defaults.
            result = new MultiFormatWriter().encode(contents, format, width, height, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format or contents
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        // A row-major buffer with one int per pixel: a 25 x 25 matrix gives 625 entries, and pixel
        // (x, y) sits at y * w + x.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A stride of w matches the buffer's row-major layout, so each row lands directly under
        // the one before.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
