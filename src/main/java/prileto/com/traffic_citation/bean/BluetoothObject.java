/*
 * Holds one discovered Bluetooth device for the printer list, and bases equality and hash on the
 * address alone, so a repeat discovery of the same device can be detected with equals or a set.
 */
package prileto.com.traffic_citation.bean;

/**
 * A Bluetooth device found while looking for printers. The chosen one is stored as
 * "CONFIGURED_PRINTER". Two objects are the same device when their addresses are equal.
 */
public class BluetoothObject extends AppBean {

    private String name;

    private String address;

    private int state;

    private short signalStrength;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public short getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(short signalStrength) {
        this.signalStrength = signalStrength;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BluetoothObject)) {
            return false;
        }
        String otherAddress = ((BluetoothObject) o).address;
        // Name, state and signal strength are ignored; two devices with null addresses are equal.
        return address == null ? otherAddress == null : address.equals(otherAddress);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, keeping the two consistent; a null address
        // hashes to 0.
        return address == null ? 0 : address.hashCode();
    }
}
