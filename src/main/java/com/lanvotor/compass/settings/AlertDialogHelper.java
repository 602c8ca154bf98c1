/*
 * Builds and shows the dialog in one call and keeps no reference to it. Each button pairs its text
 * with its listener, and AlertDialog closes itself after either button is tapped, so listeners
 * need not dismiss it; a null listener just closes it.
 */
package com.lanvotor.compass.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's one confirm dialog: a title, a message and two buttons, each with its own listener.
 */
public class AlertDialogHelper
{
    public static void showConfirmDialog( Activity activity, String title, String message,
                                          String positiveText, DialogInterface.OnClickListener positive,
                                          String negativeText, DialogInterface.OnClickListener negative )
    {
        new AlertDialog.Builder( activity )
                .setTitle( title )
                .setMessage( message )
                .setPositiveButton( positiveText, positive )
                .setNegativeButton( negativeText, negative )
                .show();
    }
}
