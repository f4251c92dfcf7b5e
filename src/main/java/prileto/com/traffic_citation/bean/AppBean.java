/*
 * Common Serializable base for the app's data beans; it holds no state.
 */
package prileto.com.traffic_citation.bean;

import java.io.Serializable;

public class AppBean implements Serializable {

    public AppBean() {
        super();
    }

}
