/*
 * Describes one print item, built by one of two constructors: text with an alignment, or an
 * Image4Print. Each constructor leaves the other form's fields at their defaults: a null image for
 * text, and a null raw with 0 alignment for an image.
 */
package prileto.com.traffic_citation.bean;

/**
 * One item of a ticket to print: an image (type 1) or raw text (type 2).
 */
public class ValuesToPrint extends AppBean {

    private int type;

    /**
     * Set only by the text constructor or the setter; its value is passed through as given.
     */
    private int alignment;

    private String raw;

    private Image4Print image;

    public ValuesToPrint(int type, int alignment, String raw) {
        this.type = type;
        this.alignment = alignment;
        this.raw = raw;
    }

    public ValuesToPrint(int type, Image4Print image) {
        this.type = type;
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public Image4Print getImage() {
        return image;
    }

    public void setImage(Image4Print image) {
        this.image = image;
    }
}
