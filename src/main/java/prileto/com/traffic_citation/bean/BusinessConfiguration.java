/*
 * Gson model of one business setting: an id with a name and a value, both kept as text, so callers
 * convert the value themselves.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One configuration entry of the business (name and value as text), sent as DeviceData
 * "businessConfiguration" and kept in the business_configuration table.
 */
public class BusinessConfiguration extends AppBean {

    /**
     * The JSON keys differ from the field names, so renaming a field keeps parsing working while
     * changing a key breaks it.
     */
    @SerializedName("business_config_id")
    private long configID;

    @SerializedName("business_config_name")
    private String configName;

    @SerializedName("business_config_value")
    private String configValue;

    public long getConfigID() {
        return configID;
    }

    public void setConfigID(long configID) {
        this.configID = configID;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

}
