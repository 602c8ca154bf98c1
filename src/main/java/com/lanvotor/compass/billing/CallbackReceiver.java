/*
 * Forwards every received broadcast to a single listener callback and ignores the intent's
 * contents.
 */
package com.lanvotor.compass.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallbackReceiver extends BroadcastReceiver
{
    private final Listener listener;

    public CallbackReceiver(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // With a null listener the broadcast is dropped.
        if(listener != null)
            listener.onEvent();
    }

    public interface Listener
    {
        void onEvent();
    }
}
