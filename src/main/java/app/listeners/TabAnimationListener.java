/*
 * Animation listener reused for tab switches, drawer closing and fragment pops; the code passed as
 * tabIndex decides what happens at start and end. Codes 3 to 7 each pair with one of five tab
 * containers. At start they restyle that container's bottom-navigation icon and label by its
 * current alpha, and at end they show or remove the container and start its fragment. Codes 0 to 2
 * clear transitionInProgress at end, after popping a fragment for 0 and hiding the drawer for 2.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

import java.util.Timer;

public final class TabAnimationListener extends AnimatorListenerAdapter
{
	
	/**
	 * Values 0 to 2 are not tabs; values 3 to 7 map to the first through fifth tab containers.
	 */
	public final int tabIndex;
	public final LaunchActivity activity;
	
	public TabAnimationListener( LaunchActivity activity, int tabIndex )
	{
		super();
		this.tabIndex = tabIndex;
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd( Animator animation )
	{
		Timer timer;
		
		switch ( this.tabIndex )
		{
			case 0:
				super.onAnimationEnd( animation );
				timer = LaunchActivity.timer;
				// The fragment is popped at the end of the exit animation, and only then is
				// transitionInProgress cleared so the next transition may run.
				this.activity.popFragment();
				this.activity.transitionInProgress = false;
				
				break;
			
			case 1:
				// Code 1 only clears transitionInProgress.
				super.onAnimationEnd( animation );
				this.activity.transitionInProgress = false;
				
				break;
			
			case 2:
				super.onAnimationEnd( animation );
				// The drawer content is made invisible before the holder is removed from layout,
				// with transitionInProgress cleared in between.
				this.activity.drawerHolder.content.setVisibility( View.INVISIBLE );
				this.activity.transitionInProgress = false;
				this.activity.drawerHolder.setVisibility( View.GONE );
				
				break;
			
			case 3:
				super.onAnimationEnd( animation );
				
				// A container faded in past half opacity is treated as the shown tab
				if ( (double) this.activity.primaryTabContainer.getAlpha() > 0.5 )
				{
					if ( this.activity.defaultFragment != null )
					{
						// The fragment is started and notified only when the tab ends up visible.
						// A null fragment still leaves the container visible.
						this.activity.defaultFragment.ensureStarted( this.activity );
						this.activity.defaultFragment.notifyHostReady();
					}
					
					// A faded-out container is removed from layout so it takes no touches.
					this.activity.primaryTabContainer.setVisibility( View.VISIBLE );
					
				}
				else
				{
					// At or below half opacity the container leaves layout and its fragment is not
					// notified.
					this.activity.primaryTabContainer.setVisibility( View.GONE );
				}
				
				break;
			
			case 4:
				super.onAnimationEnd( animation );
				
				// Same end handling as code 3, for the second container and fragmentTab2.
				if ( (double) this.activity.secondaryTabContainer.getAlpha() > 0.5 )
				{
					if ( this.activity.fragmentTab2 != null )
					{
						this.activity.fragmentTab2.ensureStarted( this.activity );
						this.activity.fragmentTab2.notifyHostReady();
					}
					
					this.activity.secondaryTabContainer.setVisibility( View.VISIBLE );
					
				}
				else
				{
					this.activity.secondaryTabContainer.setVisibility( View.GONE );
				}
				
				break;
			
			case 5:
				super.onAnimationEnd( animation );
				
				// Same for the third container and fragmentTab3.
				if ( (double) this.activity.thirdTabContainer.getAlpha() > 0.5 )
				{
					if ( this.activity.fragmentTab3 != null )
					{
						this.activity.fragmentTab3.ensureStarted( this.activity );
						this.activity.fragmentTab3.notifyHostReady();
					}
					
					this.activity.thirdTabContainer.setVisibility( View.VISIBLE );
					
				}
				else
				{
					this.activity.thirdTabContainer.setVisibility( View.GONE );
				}
				
				break;
			
			case 6:
				super.onAnimationEnd( animation );
				
				// Same for the fourth container and fragmentTab4.
				if ( (double) this.activity.fourthTabContainer.getAlpha() > 0.5 )
				{
					if ( this.activity.fragmentTab4 != null )
					{
						this.activity.fragmentTab4.ensureStarted( this.activity );
						this.activity.fragmentTab4.notifyHostReady();
					}
					
					this.activity.fourthTabContainer.setVisibility( View.VISIBLE );
					
				}
				else
				{
					this.activity.fourthTabContainer.setVisibility( View.GONE );
				}
				
				break;
			
			// Any code not listed above, including 7, handles the fifth container and
			// fragmentTab5.
			default:
				super.onAnimationEnd( animation );
				
				if ( (double) this.activity.fifthTabContainer.getAlpha() > 0.5 )
				{
					if ( this.activity.fragmentTab5 != null )
					{
						this.activity.fragmentTab5.ensureStarted( this.activity );
						this.activity.fragmentTab5.notifyHostReady();
					}
					
					this.activity.fifthTabContainer.setVisibility( View.VISIBLE );
					
				}
				else
				{
					this.activity.fifthTabContainer.setVisibility( View.GONE );
				}
				
				break;
		}
	}
	
	@Override
	public final void onAnimationStart( Animator animation )
	{
		Timer timer;
		
		switch ( this.tabIndex )
		{
			// applyIconColors runs before this tab's own icon and label are restyled, so the
			// per-tab styling below is what remains.
			case 3:
				super.onAnimationStart( animation );
				timer = LaunchActivity.timer;
				this.activity.applyIconColors();
				
				// Alpha is read as the animation starts. Above 0.5 gives the gray color, iconType
				// and regular font; 0.5 or below gives the dark color, iconFillType and title
				// font. For example, alpha 1.0 selects the gray style and alpha 0.0 the dark one.
				if ( (double) this.activity.primaryTabContainer.getAlpha() > 0.5 )
				{
					this.activity.navIcon1.setIcoColor( this.activity.grayColor );
					this.activity.navIcon1.setIcoType( this.activity.iconType );
					this.activity.navLabel1.setTextColor( this.activity.grayColor );
					this.activity.navLabel1.setFontType( this.activity.fontStyle );
					
				}
				else
				{
					this.activity.navIcon1.setIcoColor( this.activity.grayDarkColor );
					this.activity.navIcon1.setIcoType( this.activity.iconFillType );
					this.activity.navLabel1.setTextColor( this.activity.grayDarkColor );
					this.activity.navLabel1.setFontType( this.activity.titleFontStyle );
				}
				
				break;
			
			case 4:
				// Same start styling as code 3, for navIcon2, navLabel2 and the second container.
				super.onAnimationStart( animation );
				timer = LaunchActivity.timer;
				this.activity.applyIconColors();
				
				if ( (double) this.activity.secondaryTabContainer.getAlpha() > 0.5 )
				{
					this.activity.navIcon2.setIcoColor( this.activity.grayColor );
					this.activity.navIcon2.setIcoType( this.activity.iconType );
					this.activity.navLabel2.setTextColor( this.activity.grayColor );
					this.activity.navLabel2.setFontType( this.activity.fontStyle );
					
				}
				else
				{
					this.activity.navIcon2.setIcoColor( this.activity.grayDarkColor );
					this.activity.navIcon2.setIcoType( this.activity.iconFillType );
					this.activity.navLabel2.setTextColor( this.activity.grayDarkColor );
					this.activity.navLabel2.setFontType( this.activity.titleFontStyle );
				}
				
				break;
			
			case 5:
				// Same for navIcon3, navLabel3 and the third container.
				super.onAnimationStart( animation );
				timer = LaunchActivity.timer;
				this.activity.applyIconColors();
				
				if ( (double) this.activity.thirdTabContainer.getAlpha() > 0.5 )
				{
					this.activity.navIcon3.setIcoColor( this.activity.grayColor );
					this.activity.navIcon3.setIcoType( this.activity.iconType );
					this.activity.navLabel3.setTextColor( this.activity.grayColor );
					this.activity.navLabel3.setFontType( this.activity.fontStyle );
					
				}
				else
				{
					this.activity.navIcon3.setIcoColor( this.activity.grayDarkColor );
					this.activity.navIcon3.setIcoType( this.activity.iconFillType );
					this.activity.navLabel3.setTextColor( this.activity.grayDarkColor );
					this.activity.navLabel3.setFontType( this.activity.titleFontStyle );
				}
				
				break;
			
			case 6:
				// Same for navIcon4, navLabel4 and the fourth container.
				super.onAnimationStart( animation );
				timer = LaunchActivity.timer;
				this.activity.applyIconColors();
				
				if ( (double) this.activity.fourthTabContainer.getAlpha() > 0.5 )
				{
					this.activity.navIcon4.setIcoColor( this.activity.grayColor );
					this.activity.navIcon4.setIcoType( this.activity.iconType );
					this.activity.navLabel4.setTextColor( this.activity.grayColor );
					this.activity.navLabel4.setFontType( this.activity.fontStyle );
					
				}
				else
				{
					this.activity.navIcon4.setIcoColor( this.activity.grayDarkColor );
					this.activity.navIcon4.setIcoType( this.activity.iconFillType );
					this.activity.navLabel4.setTextColor( this.activity.grayDarkColor );
					this.activity.navLabel4.setFontType( this.activity.titleFontStyle );
				}
				
				break;
			
			case 7:
				// Same for navIcon5, navLabel5 and the fifth container.
				super.onAnimationStart( animation );
				timer = LaunchActivity.timer;
				this.activity.applyIconColors();
				
				if ( (double) this.activity.fifthTabContainer.getAlpha() > 0.5 )
				{
					this.activity.navIcon5.setIcoColor( this.activity.grayColor );
					this.activity.navIcon5.setIcoType( this.activity.iconType );
					this.activity.navLabel5.setTextColor( this.activity.grayColor );
					this.activity.navLabel5.setFontType( this.activity.fontStyle );
					
				}
				else
				{
					this.activity.navIcon5.setIcoColor( this.activity.grayDarkColor );
					this.activity.navIcon5.setIcoType( this.activity.iconFillType );
					this.activity.navLabel5.setTextColor( this.activity.grayDarkColor );
					this.activity.navLabel5.setFontType( this.activity.titleFontStyle );
				}
				
				break;
			// Codes 0 to 2 and any other unlisted value only call through to the superclass at
			// start.
			default:
				super.onAnimationStart( animation );
				
				break;
		}
	}
}
