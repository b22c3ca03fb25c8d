/*
 * Completion listener for a Play services string task. On success it stores the result under the
 * DeviceId settings key, and a failed task leaves the stored value unchanged.
 */
package app.listeners;

import com.evnoza.garvalia.config.AppLoader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Timer;

import com.evnoza.garvalia.LaunchActivity;

public final class DeviceIdSaver implements OnCompleteListener<String>
{
	@Override
	public final void onComplete( Task<String> result )
	{
		Timer timer = LaunchActivity.timer;
		String deviceId;
		
		if ( result.isSuccessful() )
		{
			deviceId = result.getResult();
			AppLoader.getSettings().putString( "DeviceId", deviceId );
		}
		
		return;
	}
}
