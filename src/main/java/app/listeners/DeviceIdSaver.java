package app.listeners;

import com.evnoza.garvalia.config.AppLoader;

import app.tasks.Result;
import app.tasks.ResultHandler;

import java.util.Timer;

import com.evnoza.garvalia.LaunchActivity;

/**
 * The device id is saved only when the task succeeded; a failure keeps whatever id was stored
 * before.
 */
public final class DeviceIdSaver implements ResultHandler
{
	@Override
	public final void onResult( Result result )
	{
		Timer timer = LaunchActivity.timer;
		String deviceId;
		
		if ( result.isSuccessful() )
		{
			deviceId = (String) result.getResult();
			AppLoader.getSettings().putString( "DeviceId", deviceId );
		}
		
		return;
	}
}
