// Left out of the build: the library-only parts of PlayServicesRetryFunction, moved here word for word
// from src/main/java/app/listeners/PlayServicesRetryFunction.java. They reach library internals that the app does not use.
import android.content.Intent;
import app.serial.CodecAdapter;
import app.system.Tasks;
import app.tasks.Listener;
import app.tasks.Result;
import threading.TaskExecutor;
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
			// Any other status, or no support, returns the incoming result unchanged.
			outcome = result;
		}
		
		return outcome;
	}
	

