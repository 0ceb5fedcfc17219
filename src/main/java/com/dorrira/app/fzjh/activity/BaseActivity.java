/*
 * Base for activities that should close together and keep MainService bound while visible. Each
 * instance registers a receiver for CLEAR_ALL_ACTIVITY_ACTION from onCreate to onDestroy and binds
 * MainService from onStart to onStop, so registration and binding are each paired within one
 * lifecycle.
 */
package com.dorrira.app.fzjh.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.dorrira.app.fzjh.Constants;
import com.dorrira.app.fzjh.service.MainService;
import com.dorrira.app.fzjh.util.Log;

/**
 * Base Activity that finishes itself when the clear-all-activity broadcast is received.
 */
public class BaseActivity extends Activity
{
    public static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final IntentFilter filter = new IntentFilter(Constants.CLEAR_ALL_ACTIVITY_ACTION);
        // Registered for the whole life, not just while started, so a stopped activity in the
        // background also finishes on the broadcast.
        registerReceiver(nReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        // Must mirror onCreate; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(nReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MainService counts its bound clients.
        bindService(new Intent(this, MainService.class), nServiceConnection, Context.BIND_AUTO_CREATE);
    }
    @Override
    protected void onStop() {
        // Pairs with bindService in onStart; once every client has unbound, the service may be
        // destroyed unless it was also started.
        unbindService(nServiceConnection);
        super.onStop();
    }

    private BroadcastReceiver nReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            // Checked again even though the filter already limits the action.
            if ( Constants.CLEAR_ALL_ACTIVITY_ACTION.equals(action) )
            {
                finish();
            }
        }
    };

    private ServiceConnection nServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // Called when the service's process dies while bound; the binding itself stays and may
            // reconnect.
            Log.w(TAG, "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            Log.w(TAG, "onServiceConnected");
        }
    };
}
