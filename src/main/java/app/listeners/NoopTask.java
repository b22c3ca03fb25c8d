/*
 * Runnable whose run only reads the activity's shared timer on step 0 and otherwise does nothing;
 * it changes no state.
 */
package app.listeners;

import com.evnoza.garvalia.LaunchActivity;

import java.util.Timer;

public final class NoopTask implements Runnable
{
	public final int step;
	
	public NoopTask( int step )
	{
		this.step = step;
	}
	
	@Override
	public final void run()
	{
		Timer timer;
		
		switch ( this.step )
		{
			case 0:
				timer = LaunchActivity.timer;
				
				break;
		}
	}
}
