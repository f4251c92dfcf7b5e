/*
 * Bundles an Android Bitmap with an alignment and a width, and fills in a default for either one
 * when it is null.
 */
package prileto.com.traffic_citation.bean;

import android.graphics.Bitmap;

public class Image4Print extends AppBean {

    private Bitmap bitmap;
    private Integer alignment;
    private Integer width;

    public Image4Print(Bitmap bitmap, Integer alignment) {
        this.bitmap = bitmap;
        this.alignment = alignment;
    }

    public Image4Print(Bitmap bitmap, Integer alignment, Integer width) {
        this.bitmap = bitmap;
        this.alignment = alignment;
        this.width = width;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A null alignment is replaced by -3 and written back to the field, so later calls return the
     * same value. The guard also keeps the unboxing to int from failing.
     */
    public int getAlignment() {
        if (alignment == null) {
            alignment = -3;
        }
        return alignment;
    }

    public void setAlignment(Integer alignment) {
        this.alignment = alignment;
    }

    /**
     * A null width becomes 150 and is stored. The two-argument constructor leaves width null, so
     * new Image4Print(bmp, 1).getWidth() returns 150.
     */
    public Integer getWidth() {
        if (width == null) {
            width = 150;
        }
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
