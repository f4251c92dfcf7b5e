/*
 * Pairs a sequence id with its number as two plain ints; both read 0 until set, and no method here
 * advances or checks the number.
 */
package prileto.com.traffic_citation.bean;

/**
 * The last citation sequence used on this device (table sequence_transaction_info).
 */
public class SequenceTransaction extends AppBean {

    private int sequenceId;

    private int sequenceNumber;

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

}
