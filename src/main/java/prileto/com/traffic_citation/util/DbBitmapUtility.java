/*
 * Turns bitmaps into PNG bytes and back, passing null straight through.
 */
package prileto.com.traffic_citation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Converts bitmaps to and from the bytes kept in SQLite BLOB columns (PNG, lossless).
 * Both directions give null for null.
 */
public class DbBitmapUtility {

    public static byte[] getBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The quality argument 0 is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static Bitmap getImage(byte[] image) {
        if (image == null) {
            return null;
        }
        // decodeByteArray gives null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
