package prileto.com.traffic_citation.global;

import java.io.Serializable;

public class APPEnvironment implements Serializable {

    public static final int BUSINESS_MASTER_ID = 1;
    private static final String EnvironmentEvents = "http://203.0.113.20/reactive_events_system_node1/";
    private static final String PRODUCTION = "https://cloud.example/traffic_citation_cloud/";
    private static final String DEVELOPMENT_URL = "http://203.0.113.10/traffic_citation_cloud_node1/";
    private static final String TRAFFIC_CITATION_PR = "https://cloud-traffic-citation-pr.example/traffic_citation_cloud_node2/";

    /**
     * Environment picks the base URL that createURL prefixes; the other base constants are only
     * alternatives to assign here.
     */
    private static final String Environment = TRAFFIC_CITATION_PR;
    private static final String PRODUCTION_REACTIVE_EVENT_URL = "http://203.0.113.20/reactive_events_system_node1/";
    private static final String DEVELOPMENT_REACTIVE_EVENT_URL = "http://203.0.113.10/reactive_events_system_node1/";

    /**
     * serviceName is appended as is, so the base must end with "/" and paths must not start with
     * one, e.g. "Citation/saveCitationsInBulk". The system property traffic_citation.base_url,
     * when set, replaces Environment.
     */
    public static String createURL(final String serviceName) {
        return System.getProperty("traffic_citation.base_url", Environment) + serviceName;
    }

    /**
     * Uses EnvironmentEvents, independent of Environment, or the system property
     * traffic_citation.events_url when it is set.
     */
    public static String createReactiveEventsURL(final String serviceName) {
        return System.getProperty("traffic_citation.events_url", EnvironmentEvents) + serviceName;
    }


}
