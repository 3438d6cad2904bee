/*
 * Base of the API result objects: it holds a success flag, error message and code, total result
 * count and per-argument errors. The initial values read as an unsuccessful result with error code
 * -1 and a count of zero.
 */
package com.elterix.android.api.Responses;

import java.io.Serializable;
import java.util.List;

/**
 * Has error details about the API call made. Generic class that is extended by other result POJOs.
 */
public class BookerResult implements Serializable
{
    protected boolean isSuccess = false;
    protected String errorMessage = null;
    protected int errorCode = -1;
    protected int totalResultsCount = 0;
    protected List<ArgumentError> argumentErrors = null;
    
    /**
     * Contract for results whose items can be read and replaced as a list; this class does not
     * implement it.
     */
    public interface PagedResult<T>
    {
        void setItems(List<T> results);
        List<T> getItems();
    }

    public List<ArgumentError> getArgumentErrors()
    {
    	return argumentErrors;
    }
    
    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Read from its own field; it is not computed from any list held here.
     */
    public int getTotalResultsCount()
    {
        return totalResultsCount;
    }

    public boolean isSuccess()
    {
        return isSuccess;
    }
}
