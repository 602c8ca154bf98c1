/*
 * Maps a billing response code to "code:text" by indexing a fixed table: 7 gives "7:Item Already
 * Owned", while -1 or 9 fall outside it and give "-1:Unknown" or "9:Unknown".
 */
package com.lanvotor.compass.billing;

/**
 * Text for the Play billing response codes 0 to 8; any other code is described as unknown.
 */
public class ResponseMessages
{
    private static final String[] MESSAGES = {
            "0:OK",
            "1:User Canceled",
            "2:Service Unavailable",
            "3:Billing Unavailable",
            "4:Item unavailable",
            "5:Developer Error",
            "6:Error",
            "7:Item Already Owned",
            "8:Item not owned"
    };

    public static String describeResponse( int code )
    {
        if ( code >= 0 && code < MESSAGES.length )
            return MESSAGES[ code ];
        return code + ":Unknown";
    }
}
