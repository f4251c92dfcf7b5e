/*
 * Pairs a name with a numeric id for a home-or-business type, and unlike the other beans here it
 * does not extend AppBean. The no-argument constructor leaves the name null and the id 0, so both
 * must be set afterwards; the two-argument constructor fills them in one call.
 */
package prileto.com.traffic_citation.bean;

public class HomeOrBusinessType {

    private String homeOrBusinessTypeName;
    private int homeOrBusinessTypeId;

    public HomeOrBusinessType(){

    }

    public HomeOrBusinessType(String homeOrBusinessTypeName, int homeOrBusinessTypeId){
        this.homeOrBusinessTypeName = homeOrBusinessTypeName;
        this.homeOrBusinessTypeId = homeOrBusinessTypeId;
    }

    public String getHomeOrBusinessTypeName() {
        return homeOrBusinessTypeName;
    }

    public void setHomeOrBusinessTypeName(String homeOrBusinessTypeName) {
        this.homeOrBusinessTypeName = homeOrBusinessTypeName;
    }

    public int getHomeOrBusinessTypeId() {
        return homeOrBusinessTypeId;
    }

    public void setHomeOrBusinessTypeId(int homeOrBusinessTypeId) {
        this.homeOrBusinessTypeId = homeOrBusinessTypeId;
    }
}
