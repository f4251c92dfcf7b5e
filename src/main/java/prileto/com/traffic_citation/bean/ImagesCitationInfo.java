/*
 * Links a citation number to a photo file path and an image id, each mapped to a snake_case JSON
 * key for Gson.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A photo taken for a citation: the file on the device and the citation it belongs to.
 */
public class ImagesCitationInfo extends AppBean {

    @SerializedName("citation_number")
    private String citationNumber;

    /**
     * A device file path held as a plain String; nothing here checks that the file exists.
     */
    @SerializedName("image_path")
    private String imagePath;

    /**
     * An int, so it reads 0 until set.
     */
    @SerializedName("image_id")
    private int imageId;

    public String getCitationNumber() {
        return citationNumber;
    }

    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

}
