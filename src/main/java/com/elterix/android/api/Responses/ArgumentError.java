/*
 * Describes a failure tied to one named request argument.
 */
package com.elterix.android.api.Responses;

public class ArgumentError
{
    private String errorMessage;
    private String argumentName;
    
    public String getArgumentName()
    {
        return argumentName;
    }
    public String getErrorMessage()
    {
        return errorMessage;
    }
    /**
     * Returns the message, or an empty string when it is null, so callers can concatenate it
     * without a null check.
     */
    public String getErrorString(){
    	String err = "";
    	if(getErrorMessage() != null)
    		err += getErrorMessage();
    	return err;
    }
}
