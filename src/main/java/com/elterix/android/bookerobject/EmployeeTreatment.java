/*
 * Stores one employee's price and durations for a treatment. The Integer duration fields use null
 * to mean "not set". The getters fill in missing values: processing and finish time count as 0,
 * and the start and treatment durations are derived from each other. Each derived getter returns
 * its own stored value first, if set, before working anything out.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * One employee's price and durations for a treatment. Durations left unset fall back to the
 * others: the start duration is the treatment duration less processing and finish time, and the
 * treatment duration is the sum of the three.
 */
public class EmployeeTreatment implements Serializable {

    private long employeeID;
    private Currency requestedPrice;
    /**
     * Only the five-argument constructor sets these durations. startTimeDuration can be set only
     * through its setter.
     */
    private Integer treatmentDuration;
    private Integer processingTimeDuration;
    private Integer finishTimeDuration;
    private Integer startTimeDuration;

    public EmployeeTreatment(long employeeID) {
        this.employeeID = employeeID;
    }

    public EmployeeTreatment(long employeeID, Currency requestedPrice, Integer treatmentDuration, Integer processingTimeDuration, Integer finishTimeDuration) {
        this.employeeID = employeeID;
        this.requestedPrice = requestedPrice;
        this.treatmentDuration = treatmentDuration;
        this.processingTimeDuration = processingTimeDuration;
        this.finishTimeDuration = finishTimeDuration;
    }

    public long getEmployeeID() {
        return employeeID;
    }

    public Currency getRequestedPrice() {
        return requestedPrice;
    }

    public void setRequestedPrice(Currency requestedPrice) {
        this.requestedPrice = requestedPrice;
    }

    /**
     * This is true when either value is stored, because getTreatmentDuration can derive the total
     * from the start duration.
     */
    public boolean hasDuration() {
        return treatmentDuration != null || startTimeDuration != null;
    }

    public boolean hasProcessingTimeDuration() {
        return processingTimeDuration != null;
    }

    public boolean hasFinishTimeDuration() {
        return finishTimeDuration != null;
    }

    public Integer getProcessingTimeDuration() {
        return processingTimeDuration != null ? processingTimeDuration : 0;
    }

    public void setProcessingTimeDuration(Integer processingTimeDuration) {
        this.processingTimeDuration = processingTimeDuration;
    }

    public Integer getFinishTimeDuration() {
        return finishTimeDuration != null ? finishTimeDuration : 0;
    }

    public void setFinishTimeDuration(Integer finishTimeDuration) {
        this.finishTimeDuration = finishTimeDuration;
    }

    /**
     * Example: treatment 60, processing 15 and finish 10 give a start duration of 35. With no
     * treatment duration stored, the total counts as 0, so processing 15 and finish 10 give -25.
     */
    public Integer getStartTimeDuration() {
        if (startTimeDuration != null) {
            return startTimeDuration;
        }
        int total = treatmentDuration != null ? treatmentDuration : 0;
        return total - getProcessingTimeDuration() - getFinishTimeDuration();
    }

    public void setStartTimeDuration(Integer startTimeDuration) {
        this.startTimeDuration = startTimeDuration;
    }

    /**
     * Example: start 30, processing 15 and finish 10 give 55. There is no loop, because
     * getStartTimeDuration never calls this method. With nothing stored, the derived start of
     * -(processing+finish) cancels out and the result is 0. If both durations are stored, nothing
     * checks that they agree.
     */
    public Integer getTreatmentDuration() {
        if (treatmentDuration != null) {
            return treatmentDuration;
        }
        return getStartTimeDuration() + getProcessingTimeDuration() + getFinishTimeDuration();
    }
}
