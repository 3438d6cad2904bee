package com.elterix.android.bookerobject;

import app.util.FieldUtils;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeZone implements Serializable {
    public Integer iD;

    public String name;

    public String standardName;

    public String getTimeZone() {
        return FieldUtils.toIanaTimeZone(this.standardName);
    }

    /**
     * The current instant shown in this zone, after FieldUtils maps standardName to an IANA ID.
     */
    public DateTime getTime() {
        return new DateTime().toDateTime(DateTimeZone.forID(FieldUtils.toIanaTimeZone(this.standardName)));
    }
}
