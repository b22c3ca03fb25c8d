/*
 * DialogCallback in which each hook acts for one action code only. Action 0 shows an alert text
 * while loading and calls checkInstall when loading ends. Action 1 defers lesson loading by three
 * seconds and, when ready, sets up tab 3.
 */
package app.listeners;

import app.callback.DialogCallback;

import android.os.Handler;

import app.api.AppUtils;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import app.ui2.LevelPagerFragment;

import java.util.Timer;

public final class StartupCallbacks extends DialogCallback
{
	
	public final int action;
	public final LaunchActivity activity;
	
	public StartupCallbacks( LaunchActivity activity, int action )
	{
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public final void onStartLoading()
	{
		Object value;
		
		switch ( this.action )
		{
			case 0:
				value = AppUtils.getString( 2131820690 );
				this.activity.setAlertText( (String) value );
				
				return;
		}
	}
	
	@Override
	public final void onFinishLoading()
	{
		Timer timer;
		switch ( this.action )
		{
			case 0:
				timer = LaunchActivity.timer;
				this.activity.checkInstall();
				return;
		}
	}
	
	@Override
	public final void scheduleLater()
	{
		Handler handler;
		
		switch ( this.action )
		{
			case 1:
				handler = new Handler();
				PostDelayedTask task;
				
				task = new PostDelayedTask( this, 0 );
				// After 3000 ms the step-0 task hops to the UI thread and then loads the lesson
				// levels.
				handler.postDelayed( task, 3000 );
				return;
		}
	}
	
	@Override
	public final void onReady()
	{
		LaunchActivity activity;
		switch ( this.action )
		{
			
			case 1:
				activity = this.activity;
				activity.setBottomMargins( true );
				
				// Tab 3 is selected when the user is not logged in or the saved default tab is 3.
				// Its fragment is installed in either case.
				if ( !AppLoader.getProfile().isLoggedIn()
						|| AppLoader.getSettings().getInt( 3, "DefaultNavigationBottom" ) == 3 )
				{
					activity.selectTab( 3, false );
				}
				
				activity.setTabFragment( 3, new LevelPagerFragment() );
				
				return;
		}
	}
}
