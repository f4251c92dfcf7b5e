package prileto.com.traffic_citation.bean;

/**
 * A position of the device, sent as DeviceLocationRequest "Device". It carries the same data as
 * an officer's activity point (device, user, date, coordinates and the location readings).
 */
public class DeviceLocation extends UsersActivityLocation {

}
