/*
 * Groups violations under one type. It holds an id, a name and its _es variant, a selected flag,
 * and the list of violations that belong to the type.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ViolationType extends AppBean{
    @SerializedName("violation_type_id")
    private long violationTypeId;

    @SerializedName("violation_type_name")
    private String violationTypeName;

    @SerializedName("violation_type_name_es")
    private String violationTypeName_es;

    private List<Violation> violationList;

    private boolean selected;

    public long getViolationTypeId() {
        return violationTypeId;
    }

    public void setViolationTypeId(long violationTypeId) {
        this.violationTypeId = violationTypeId;
    }

    public String getViolationTypeName() {
        return violationTypeName;
    }

    public void setViolationTypeName(String violationTypeName) {
        this.violationTypeName = violationTypeName;
    }

    /**
     * Lazily creates an empty ArrayList, so it never returns null and callers can add to the
     * result directly. The list returned is the field itself, so changes to it show up on this
     * object.
     */
    public List<Violation> getViolationList() {
        if (violationList==null) {
            violationList = new ArrayList<>();
        }
        return violationList;
    }

    /**
     * Passing null is allowed: the next getViolationList call replaces it with a new empty list.
     */
    public void setViolationList(List<Violation> violationList) {
        this.violationList = violationList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getViolationTypeName_es() {
        return violationTypeName_es;
    }

    public void setViolationTypeName_es(String violationTypeName_es) {
        this.violationTypeName_es = violationTypeName_es;
    }
}
