/*
 * Extends Volley's error to carry a numeric error code, a type string, a description and a list of
 * per-argument errors. It can be built from a type and description, from a code with argument
 * errors, or from a BookerResult, and getMessage always reports the description.
 */
package com.elterix.android.bookerobject;

import com.android.volley.VolleyError;
import com.elterix.android.api.Responses.ArgumentError;
import com.elterix.android.api.Responses.BookerResult;

import java.util.List;

public class VolleyErrorExtended extends VolleyError {

    private String errorType;
    private String errorDescription;
    private List<ArgumentError> argumentErrors;
    private int errorCode;

    public VolleyErrorExtended(String errorType, String errorDescription) {
        super(errorType);
        // -1 marks that no numeric code exists. The type text becomes the base message.
        this.errorCode = -1;
        this.errorType = errorType;
        this.errorDescription = errorDescription;
        this.argumentErrors = null;
    }

    public VolleyErrorExtended(int errorCode, String errorDescription, List<ArgumentError> argumentErrors) {
        super(errorDescription);
        this.errorCode = errorCode;
        // The type is the code's decimal text, so code 404 gives type "404".
        this.errorType = Integer.toString(errorCode);
        this.errorDescription = errorDescription;
        this.argumentErrors = argumentErrors;
    }

    public VolleyErrorExtended(BookerResult bookerResult) {
        // If bookerResult is null, every field keeps its Java default: code 0, and type,
        // description and list all null. getMessage then returns null.
        super("");
        if (bookerResult != null) {
            errorCode = bookerResult.getErrorCode();
            errorType = Integer.toString(errorCode);
            errorDescription = bookerResult.getErrorMessage();
            argumentErrors = bookerResult.getArgumentErrors();
        }
    }

    /**
     * Reports the description instead of the base message, which is "" for errors built from a
     * BookerResult.
     */
    @Override
    public String getMessage() {
        return getErrorDescription();
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public List<ArgumentError> getArgumentErrors() { return argumentErrors; }

    public String getArgumentError(int index) {
        String argError = null;
        // Returns null for a null or empty list. Otherwise the index must be in range, or List.get
        // throws IndexOutOfBoundsException.
        if ((argumentErrors != null) && (!argumentErrors.isEmpty())) {
            argError = argumentErrors.get(index).getErrorMessage();
        }
        return argError;
    }
}
