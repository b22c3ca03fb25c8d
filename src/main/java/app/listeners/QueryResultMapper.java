/*
 * Load listener that, once loading finishes, schedules a refresh task to show an alert dialog
 * after the delay stored in the alert info.
 */
package app.listeners;



import app.api.AppUtils;
import app.task.Dialog2;
import app.model.AlertInfo;
import com.evnoza.garvalia.LaunchActivity;

import app.dialog.ActionHost;

import app.api.LoadListener;

import java.util.Timer;

public final class QueryResultMapper implements LoadListener
{
	public final Object activity;
	public final Object callback;
	public final Object holder;
	public final Object item;
	
	public QueryResultMapper( Object activity, Object callback, Object holder, Object item )
	{
		this.activity = activity;
		this.callback = callback;
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public final void onLoaded()
	{
		LaunchActivity launchActivity = (LaunchActivity) this.activity;
		Dialog2 dialog = (Dialog2) this.callback;
		ActionHost host = (ActionHost) this.holder;
		AlertInfo info = (AlertInfo) this.item;
		Timer timer = LaunchActivity.timer;
		launchActivity.getClass();
		// delaySeconds is converted to milliseconds and truncated, so 2.5 seconds runs the task
		// after 2500 ms. Action 1 sends the task to its default branch.
		AppUtils.runDelayed( launchActivity, new ActivityRefreshTask( launchActivity, dialog, host, 1 ), (long) ( info.delaySeconds * 1000.0 ) );
		
		return;
	}
}
