/*
 * Log entry pairing a transaction time with a stop. It maps to JSON through the Jackson property
 * names and to binary by reading from or writing to a ByteBuffer, time first and stop second.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *
 * Log entry holding a transaction time and a stop
 */
public class TimedRecord implements Serializable
{
    @JsonProperty("logtransaktionszeitpunkt")
    private DosDateTime transactionTime;

    @JsonProperty("berloghaltestelleid")
    private OrganisationRecord stopId;

    private static final long serialVersionUID = -1;

    public TimedRecord()
    {
        transactionTime = new DosDateTime();
        stopId = new OrganisationRecord();
    }

    public TimedRecord(DosDateTime transactionTime, OrganisationRecord stopId)
    {
        this.transactionTime = transactionTime;
        this.stopId = stopId;
    }

    /**
     * Reads in the same order writeTo writes; reordering either side breaks round trips.
     */
    public TimedRecord(ByteBuffer buffer)
    {
        transactionTime = new DosDateTime(buffer);
        stopId = new OrganisationRecord(buffer);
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

    /**
     * Both fields are dereferenced, so a null from the two-argument constructor or a setter throws
     * NullPointerException.
     */
    public void writeTo(ByteBuffer buffer)
    {
        transactionTime.writeTo(buffer);
        stopId.writeTo(buffer);
    }
}
