package com.elterix.android.bookerobject;

import app.util.AppUtils2;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeZone implements Serializable {
    public Integer iD;

    public String name;

    public String standardName;

    public String getTimeZone() {
        return AppUtils2.toIanaTimeZone(this.standardName);
    }

    /**
     * The current instant shown in this zone, after AppUtils2 maps standardName to an IANA ID.
     */
    public DateTime getTime() {
        return new DateTime().toDateTime(DateTimeZone.forID(AppUtils2.toIanaTimeZone(this.standardName)));
    }
}
