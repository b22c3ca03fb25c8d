/*
 * Click listener that opens the second value of the first NamePair in the stored UsageStats
 * entries with a VIEW intent. The name, file and flag constructor arguments are not kept.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.ThemeButton;

import app.model.NamePair;
import app.model.UsageStats;

import java.io.File;

public final class OpenLinkClickListener implements View.OnClickListener
{
	public final LaunchActivity activity;
	public final UsageStats links;
	
	public OpenLinkClickListener( LaunchActivity activity, UsageStats links, String name, File file, boolean flag )
	{
		this.activity = activity;
		this.links = links;
	}
	
	@Override
	public final void onClick( View view )
	{
		LaunchActivity activity = this.activity;
		ThemeButton button = activity.downloadButton;
		// At least one entry is required; an empty list throws IndexOutOfBoundsException.
		String url = ( (NamePair) this.links.entries.get( 0 ) ).second;
		
		activity.startActivity( new Intent( "android.intent.action.VIEW", Uri.parse( url ) ) );
		
		return;
	}
}
