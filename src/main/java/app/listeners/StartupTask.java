/*
 * Runnable that runs one startup step chosen by its step code. Step 0 asks for notification
 * permission on API 33 and later. Step 1 installs or tidies the dictionary database and
 * initialises the Leitner categories. Any other step runs checkInstall.
 */
package app.listeners;

import android.os.Build;

import com.evnoza.garvalia.LaunchActivity;

import app.api.DictionaryTask;
import app.database.DictionaryDatabase;
import app.compat.PermissionRequester;
import app.compat.PermissionChecker;

import java.util.Timer;

public final class StartupTask implements Runnable
{
	public final LaunchActivity activity;
	public final int step;
	
	public StartupTask( LaunchActivity activity, int step )
	{
		this.step = step;
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		Timer timer;
		
		switch ( this.step )
		{
			case 0:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				
				// A result other than 0 (PERMISSION_GRANTED) means not granted. Request code 101
				// identifies the answer in the permission callback.
				if ( Build.VERSION.SDK_INT >= 33 && PermissionChecker.checkSelfPermission( this.activity, "android.permission.POST_NOTIFICATIONS" ) != 0 )
				{
					PermissionRequester.requestPermissions( this.activity, new String[]
					{ "android.permission.POST_NOTIFICATIONS" }, 101 );
				}
				
				break;
			
			case 1:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				
				try
				{
					DictionaryDatabase installHelper = this.activity.installHelper;
					
					installHelper.getClass();
					
					if ( !DictionaryDatabase.isDatabaseInstalled() )
					{
						try
						{
							// Any exception from opening the writable database is ignored, and
							// DictionaryTask still starts.
							installHelper.getWritableDatabase();
							
						}
						catch ( Exception ignored )
						{
						}
						
						new DictionaryTask( installHelper ).execute();
						
					}
					else
					{
						DictionaryDatabase.deleteJournalFiles();
					}
					
					// Any exception in this step, including one from initLeitnerCategories, is
					// swallowed, so startup continues.
					this.activity.alertStore.initLeitnerCategories( this.activity );
					
				}
				catch ( Exception ignored )
				{
				}
				
				break;
			
			default:
				timer = LaunchActivity.timer;
				this.activity.checkInstall();
				
				break;
		}
	}
}
