/*
 * Plain holder for one battery reading: temperature, charge level and whether the device is
 * charging, with no conversion or checks in its setters.
 */
package prileto.com.traffic_citation.bean;

/**
 * The battery state of the device.
 */
public class DeviceBattery extends AppBean {

    /**
     * In degrees Fahrenheit.
     */
    private double temperature;

    /**
     * -1 when unknown.
     */
    private int batteryLevel;

    /**
     * False by default, so an unset reading counts as not charging.
     */
    private boolean charging;

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

}
