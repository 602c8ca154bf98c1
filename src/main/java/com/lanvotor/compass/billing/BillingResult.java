/*
 * Wraps an integer billing response code with a readable message; code 0 is success and any other
 * code is failure.
 */
package com.lanvotor.compass.billing;

public class BillingResult
{
    int responseCode;
    String message;

    public BillingResult( int response, String message )
    {
        this.responseCode = response;
        // A null or blank message is replaced by the code's description; otherwise the description
        // is appended in parentheses.
        if ( message == null || message.trim().length() == 0 )
        {
            this.message = ResponseMessages.describeResponse( responseCode );
        }
        else
        {
            this.message = message + " (response: " + ResponseMessages.describeResponse( responseCode ) + ")";
        }
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    public boolean isSuccess()
    {
        return responseCode == 0;
    }

    @Override
    public String toString()
    {
        return "IabResult: " + getMessage();
    }
}
