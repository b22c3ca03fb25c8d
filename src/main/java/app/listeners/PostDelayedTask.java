/*
 * Two-step runnable used by StartupCallbacks. Step 0 reposts a step-1 copy onto the activity's UI
 * thread, and step 1 or any other value loads the lesson levels there.
 */
package app.listeners;

public final class PostDelayedTask implements Runnable
{
	public final int step;
	public final StartupCallbacks owner;
	
	public PostDelayedTask( StartupCallbacks owner, int step )
	{
		this.step = step;
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		StartupCallbacks callback;
		
		switch ( this.step )
		{
			case 0:
				callback = this.owner;
				callback.getClass();
				PostDelayedTask next;
				next = new PostDelayedTask( callback, 1 );
				callback.activity.runOnUiThread( next );
				
				return;
			
			default:
				callback = this.owner;
				callback.activity.loadLessonLevels();
				
				return;
		}
	}
}
