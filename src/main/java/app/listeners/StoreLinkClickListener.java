/*
 * Click handler for an alert dialog. Action 0 dismisses it and opens the alert's link, preferring
 * the matching store app. Any other action dismisses it and, for type 1 alerts, records the alert
 * id in the activity's alert store.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

import app.dialog.AppController;
import app.dialog.ActionHost;
import app.model.AlertInfo;

import java.util.Timer;

public final class StoreLinkClickListener implements View.OnClickListener
{
	public final LaunchActivity activity;
	public final ActionHost callback;
	public final AlertInfo item;
	public final int action;
	
	public StoreLinkClickListener( LaunchActivity activity, AppController callback, AlertInfo item, int action )
	{
		this.action = action;
		this.activity = activity;
		this.callback = callback;
		this.item = item;
	}
	
	@Override
	public final void onClick( View view )
	{
		Timer timer;
		
		switch ( this.action )
		{
			case 0:
				timer = LaunchActivity.timer;
				// Both actions dismiss the dialog first, so it closes even if launching fails.
				this.activity.getClass();
				( (AppController) this.callback ).dismiss();
				
				// A null or empty link only dismisses the dialog.
				if ( item.link != null && !item.link.equals( "" ) )
				{
					// The intent keeps the original store URI. Only item.link is rewritten below,
					// so the web form is what the fallback opens.
					Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( item.link ) );
					
					// Target the store app directly and keep a web link as fallback
					if ( item.link.startsWith( "market://details?id=" ) )
					{
						intent.setPackage( "com.android.vending" );
						// For example, a link ending in id=x keeps that id and swaps only the
						// scheme prefix for the https page form. The rewrite changes the shared
						// AlertInfo, so later reads see the web URL.
						item.link = item.link.replace( "market://details?id=", "https://play.google.com/store/apps/details?id=" );
						
					}
					else if ( item.link.startsWith( "samsungapps://ProductDetail/" ) )
					{
						intent.setPackage( "com.sec.android.app.samsungapps" );
						item.link = item.link.replace( "samsungapps://ProductDetail/", "https://www.samsungapps.com/appquery/appDetail.as?appId=" );
						
					}
					else if ( item.link.startsWith( "bazaar://details?id=" ) )
					{
						intent.setPackage( "com.farsitel.bazaar" );
						item.link = item.link.replace( "bazaar://details?id=", "https://cafebazaar.ir/app/" );
						
					}
					else if ( item.link.startsWith( "myket://comment?id=" ) )
					{
						intent.setPackage( "ir.mservices.market" );
						item.link = item.link.replace( "myket://comment?id=", "https://myket.ir/app/" );
					}
					
					try
					{
						this.activity.startActivity( intent );
						
					}
					catch ( ActivityNotFoundException e )
					{
						// The fallback intent has no package, so any browser can handle the
						// rewritten web URL. A link with an unknown scheme is retried unchanged,
						// and a second failure is ignored.
						intent = new Intent( Intent.ACTION_VIEW, Uri.parse( item.link ) );
						intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						try
						{
							this.activity.startActivity( intent );
						}
						catch ( ActivityNotFoundException ignored )
						{
						}
					}
				}
				
				break;
			
			default:
				timer = LaunchActivity.timer;
				this.activity.getClass();
				( (AppController) this.callback ).dismiss();
				
				// The null check guards alertStore, and alerts of other types are dismissed
				// without being recorded.
				if ( this.activity.alertStore != null && item.type == 1 )
				{
					this.activity.alertStore.addAlert( item.id );
				}
				
				break;
		}
	}
}
