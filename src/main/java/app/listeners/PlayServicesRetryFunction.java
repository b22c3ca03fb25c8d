package app.listeners;

import android.content.Context;
import android.content.Intent;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.FragmentHolder;

import app.serial.CodecAdapter;
import app.system.Tasks;
import app.tasks.Listener;
import app.tasks.Result;
import threading.TaskExecutor;

/**
 * The second constructor stores a FragmentHolder in the intent field, but resolve() casts that
 * field to Intent. Only the Intent constructor fits resolve().
 */
public final class PlayServicesRetryFunction implements Listener
{
	public final Context context;
	public final Object intent;
	public final boolean flag;
	
	public PlayServicesRetryFunction( Context context, Intent intent, boolean flag )
	{
		this.context = context;
		this.intent = intent;
		this.flag = flag;
	}
	
	@Override
	public final Object resolve( Result result )
	{
		Intent launchIntent = (Intent) this.intent;
		Object c = com.google.firebase.messaging.j_2.c;
		Object outcome;
		
		// Status 402: retry by binding to the messaging service
		if ( Tasks.isSupported() && ( ( (Integer) result.getResult() ).intValue() == 402 ) )
		{
			Result pending = com.google.firebase.messaging.j_2.a( this.context, launchIntent, this.flag );
			
			outcome = pending.continueWith( new TaskExecutor( 14 ), new CodecAdapter( 3 ) );
			
		}
		else
		{
			outcome = result;
		}
		
		return outcome;
	}
	
	public PlayServicesRetryFunction( LaunchActivity context, boolean flag, FragmentHolder holder )
	{
		this.context = context;
		this.flag = flag;
		this.intent = holder;
	}
}
