/*
 * Log entry holding a transaction time, a stop and a sequence number. It maps to JSON through
 * Jackson property names and to a ByteBuffer as time, stop, then a 16-bit sequence number.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *
 * Log entry holding a transaction time, a stop and a sequence number
 */
public class TransactionRecord3 implements Serializable
{
    @JsonProperty("logtransaktionszeitpunkt")
    private DosDateTime transactionTime;

    @JsonProperty("berloghaltestelleid")
    private OrganisationRecord stopId;

    @JsonProperty("berlogseqnrfahrtbeginn")
    private Integer sequenceNumber;

    /**
     * Fixed at -1; changing it stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = -1;

    public TransactionRecord3()
    {
        transactionTime = new DosDateTime();
        stopId = new OrganisationRecord();
        // Defaults give writeTo non-null values to write.
        sequenceNumber = new Integer(0);
    }

    public TransactionRecord3(DosDateTime transactionTime, OrganisationRecord stopId, Integer sequenceNumber)
    {
        this.transactionTime = transactionTime;
        this.stopId = stopId;
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Consumes fields in the order writeTo produces them, with the sequence number as two bytes.
     */
    public TransactionRecord3(ByteBuffer buffer)
    {
        transactionTime = new DosDateTime(buffer);
        stopId = new OrganisationRecord(buffer);

        //use SHORT !!
        sequenceNumber = ShortByteCodec.unsignedShortToInt(buffer.getShort());
    }

    public DosDateTime getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(DosDateTime transactionTime) {
        this.transactionTime = transactionTime;
    }

    public OrganisationRecord getStopId() {
        return stopId;
    }

    public void setStopId(OrganisationRecord stopId) {
        this.stopId = stopId;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * shortValue keeps only the low 16 bits, so 70000 is written as 4464 (70000 - 65536); a null
     * sequence number or other field throws NullPointerException.
     */
    public void writeTo(ByteBuffer buffer)
    {
        transactionTime.writeTo(buffer);
        stopId.writeTo(buffer);

        // use short !!
        buffer.putShort(sequenceNumber.shortValue());
    }
}
