/*
 * Click listener in which each action only reads a static value into a local: the activity timer,
 * FragmentHolder.instanceCount or ProfileFragment.DEFAULT_MODE. Codes 3 and 4 read nothing, and no
 * branch changes state, so a click has no visible effect.
 */
package app.listeners;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.FragmentHolder;

import app.ui2.ProfileFragment;

import java.util.Timer;

public final class PlaceholderClickListener implements View.OnClickListener
{
	public final int action;
	
	public PlaceholderClickListener( int action )
	{
		this.action = action;
	}
	
	@Override
	public final void onClick( View view )
	{
		Timer timer;
		int value;
		
		switch ( this.action )
		{
			case 0:
				timer = LaunchActivity.timer;
				
				break;
			
			case 1:
				timer = LaunchActivity.timer;
				
				break;
			
			case 2:
				value = FragmentHolder.instanceCount;
				
				break;
			
			case 3:
			case 4:
				break;
			
			case 5:
				value = ProfileFragment.DEFAULT_MODE;
				
				break;
			default:
				value = ProfileFragment.DEFAULT_MODE;
				
				break;
		}
	}
}
