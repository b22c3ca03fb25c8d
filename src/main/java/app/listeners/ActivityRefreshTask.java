/*
 * Runnable that shows a dialog controller only while the launch activity is still alive and a
 * dialog object was supplied. QueryResultMapper schedules it after a delay, so the liveness check
 * keeps UI from appearing on an activity that ended in the meantime.
 */
package app.listeners;

import com.evnoza.garvalia.LaunchActivity;

import app.dialog.AppController;
import app.dialog.ActionHost;
import app.api.AppUtils;
import app.task.Dialog2;

import java.util.Timer;

public final class ActivityRefreshTask implements Runnable
{
	public final LaunchActivity activity;
	public final Dialog2 listenerCallback;
	public final ActionHost holder;
	public final int action;
	
	public ActivityRefreshTask( LaunchActivity activity, Dialog2 listenerCallback, ActionHost holder, int action )
	{
		this.action = action;
		this.activity = activity;
		this.listenerCallback = listenerCallback;
		this.holder = holder;
	}
	
	@Override
	public final void run()
	{
		Timer timer;
		
		switch ( this.action )
		{
			case 0:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				
				if ( AppUtils.isActivityAlive( this.activity ) )
				{
					// listenerCallback only gates the call. The object actually shown is holder,
					// which must be an AppController or the cast throws ClassCastException.
					if ( this.listenerCallback != null )
					{
						( (AppController) this.holder ).show();
					}
				}
				
				break;
			
			default:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				
				if ( AppUtils.isActivityAlive( this.activity ) )
				{
					if ( this.listenerCallback != null )
					{
						( (AppController) this.holder ).show();
					}
				}
				
				break;
		}
	}
}
