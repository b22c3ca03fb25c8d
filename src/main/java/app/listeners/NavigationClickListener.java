/*
 * One click listener class serving many navigation controls; the action code chosen at
 * construction decides the effect. Tab actions save the chosen tab under DefaultNavigationBottom
 * before selecting it, and StartupCallbacks reads that key on startup. Other actions retry
 * startup, close the drawer, hide the loading overlays, open VPN settings or dismiss a bottom
 * sheet.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import java.util.Timer;

public final class NavigationClickListener implements View.OnClickListener
{
	public final LaunchActivity activity;
	public final int action;
	
	public NavigationClickListener( LaunchActivity activity, int action )
	{
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public final void onClick( View view )
	{
		Timer timer;
		switch ( this.action )
		{
			case 0:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				// Action codes map to tabs as 0→5, 3→1, 4→2, 5→3 and 6→4, and each choice is saved
				// before the tab is selected. putInt takes the value first and the key second.
				AppLoader.getSettings().putInt( 5, "DefaultNavigationBottom" );
				this.activity.selectTab( 5, true );
				
				break;
			
			case 1:
				timer = LaunchActivity.timer;
				this.activity.hideAlert();
				this.activity.routeStartup();
				
				break;
			
			case 2:
				timer = LaunchActivity.timer;
				this.activity.closeDrawer();
				
				break;
			
			case 3:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				AppLoader.getSettings().putInt( 1, "DefaultNavigationBottom" );
				this.activity.selectTab( 1, true );
				
				break;
			
			case 4:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				AppLoader.getSettings().putInt( 2, "DefaultNavigationBottom" );
				this.activity.selectTab( 2, true );
				
				break;
			
			case 5:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				AppLoader.getSettings().putInt( 3, "DefaultNavigationBottom" );
				this.activity.selectTab( 3, true );
				
				break;
			
			case 6:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				AppLoader.getSettings().putInt( 4, "DefaultNavigationBottom" );
				this.activity.selectTab( 4, true );
				
				break;
			
			case 8:
				timer = LaunchActivity.timer;
				this.activity.overlay.setVisibility( View.GONE );
				this.activity.loadingLayout.setVisibility( View.GONE );
				
				break;
			
			case 9:
				// wasPaused is reset before the system VPN settings screen is launched in a new
				// task.
				this.activity.wasPaused = false;
				Intent intent = new Intent( "android.net.vpn.SETTINGS" );
				intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				this.activity.startActivity( intent );
				
				break;
			// Any unlisted code, including 7, hides the sheet backdrop and empties its list.
			default:
				timer = LaunchActivity.timer;
				
				this.activity.sheetBackdrop.setVisibility( View.GONE );
				this.activity.sheetList.removeAllViews();
				
				break;
		}
	}
}
