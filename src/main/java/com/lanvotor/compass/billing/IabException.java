/*
 * Exception carrying a BillingResult. The int-code constructors build that result first, and every
 * path ends in the last constructor, which uses the result's message as the exception message.
 */
package com.lanvotor.compass.billing;

public class IabException extends Exception
{
    BillingResult result;

    public IabException( int responseCode, String message )
    {
        this( new BillingResult( responseCode, message ) );
    }

    public IabException( int responseCode, String message, Exception cause )
    {
        this( new BillingResult( responseCode, message ), cause );
    }

    public IabException( BillingResult result )
    {
        this( result, null );
    }

    public IabException( BillingResult result, Exception cause )
    {
        // The result must be non-null, since its message is read here.
        super( result.getMessage(), cause );
        this.result = result;
    }

    public BillingResult getResult()
    {
        return result;
    }
}
