package app.listeners;

import android.content.Context;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.FragmentHolder;


/**
 * The transition parameters of a pushed screen (BaseFragment.transitionParams): the activity,
 * whether a screen of the same class is replaced, and the holder (kept in the intent field).
 */
public final class PlayServicesRetryFunction
{
	public final Context context;
	public final Object intent;
	public final boolean flag;
	
	public PlayServicesRetryFunction( LaunchActivity context, boolean flag, FragmentHolder holder )
	{
		this.context = context;
		this.flag = flag;
		this.intent = holder;
	}
}
