/*
 * Holds the store's identity and contact data plus the logo in three forms: the URL from the
 * server, the stored image bytes and a decoded Android Bitmap. Only the first two are Gson fields.
 * The Bitmap is transient, so Gson skips it and it is not restored when the bean is parsed back.
 */
package prileto.com.traffic_citation.bean;

import android.graphics.Bitmap;
import com.google.gson.annotations.SerializedName;

/**
 * The store (the agency) this device works for, sent as StoreConfiguration "storePrimaryInfo"
 * and as Citation "store", and kept in the store_info table.
 */
public class StorePrimaryInfo extends AppBean {

    @SerializedName("store_id")
    private int storeId;

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    /**
     * URL of the logo image.
     */
    @SerializedName("logo")
    private String logo;

    /**
     * Type and status are plain int codes that this class does not define, and both read 0 until
     * set.
     */
    @SerializedName("store_type_id")
    private int storeTypeId;

    @SerializedName("status_id")
    private int statusId;

    @SerializedName("address")
    private String address;

    @SerializedName("phone1")
    private String phone1;

    /**
     * Logo image bytes as stored locally; null until the logo has been downloaded.
     */
    @SerializedName("logo_bitmap")
    private byte[] logoBitmapString;

    /**
     * Not serialized, like the bitmaps of Citation.
     */
    private transient Bitmap logoBitmap;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStoreTypeId() {
        return storeTypeId;
    }

    public void setStoreTypeId(int storeTypeId) {
        this.storeTypeId = storeTypeId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    /**
     * Returns the array itself, not a copy, so a caller's changes to it show up in this bean.
     */
    public byte[] getLogoBitmapString() {
        return logoBitmapString;
    }

    /**
     * Stores the given array by reference; passing null puts the logo back in its not-downloaded
     * state.
     */
    public void setLogoBitmapString(byte[] logoBitmapString) {
        this.logoBitmapString = logoBitmapString;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    /**
     * Sets only the in-memory Bitmap and leaves the stored bytes unchanged, so the two can differ
     * until a caller updates both.
     */
    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

}
