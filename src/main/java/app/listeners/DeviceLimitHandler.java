/*
 * Callback object whose four generic fields are read differently by each of its two roles. As a
 * LoadListener it caches a loaded icon drawable in a lesson adapter, keyed by the int field. As a
 * ViewBinder it fills a dialog view with a device list and an explanatory message. The caller must
 * pass fields of the types the chosen role casts them to, or a ClassCastException follows.
 */
package app.listeners;

import app.callback.DialogCallback;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.api.LoadListener;
import app.task.Dialog2;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.JustifiedTextView;

import app.dialog.AppController;
import app.dialog.ViewBinder;
import app.util.StringUtils;
import app.ui2.LessonListAdapter;
import app.ui2.PlanHeaderHolder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public final class DeviceLimitHandler implements ViewBinder, LoadListener
{
	public final Object target;
	public final Object data;
	public final Object tag;
	public final int deviceLimit;
	
	public DeviceLimitHandler( Object target, Object data, Object tag, int deviceLimit )
	{
		this.target = target;
		this.data = data;
		this.tag = tag;
		this.deviceLimit = deviceLimit;
	}
	
	@Override
	public final void onLoaded()
	{
		// In this role target is the adapter, data the row holder, tag the expected image tag and
		// deviceLimit the cache key.
		LessonListAdapter adapter = (LessonListAdapter) this.target;
		PlanHeaderHolder holder = (PlanHeaderHolder) this.data;
		String tagValue = (String) this.tag;
		long limit = this.deviceLimit;
		
		adapter.getClass();
		
		// Only cache the drawable if the view still shows the same item
		if ( holder.iconImage.getTag().equals( tagValue ) )
		{
			// The int field is widened to long to serve as the cache key.
			adapter.imageCache.put( limit, holder.iconImage.getDrawable() );
		}
		
		return;
	}
	
	@Override
	public final void bindView( Dialog2 dialog, View view, AppController context )
	{
		// In this role target is the activity, data the device list and tag an optional callback
		// handed to the row adapter.
		LaunchActivity activity = (LaunchActivity) this.target;
		ArrayList devices = (ArrayList) this.data;
		DialogCallback callback = (DialogCallback) this.tag;
		Timer timer = LaunchActivity.timer;
		activity.getClass();
		TextView messageView = (JustifiedTextView) view.findViewById( 2131298914 );
		RecyclerView recyclerView = view.findViewById( 2131299168 );
		recyclerView.setLayoutManager( new LinearLayoutManager( activity ) );
		DeviceListAdapter adapter = new DeviceListAdapter();
		adapter.activity = activity;
		adapter.dialog = context;
		adapter.devices = devices;
		adapter.callback = callback;
		recyclerView.setAdapter( adapter );
		Locale locale = Locale.US;
		String message = StringUtils.concat( "تعداد دستگاه های متصل به یک اکانت حداکثر می تواند ", AppUtils.formatNumber( this.deviceLimit + "" ),
				" عدد باشد. لطفا از نشست های قبلی خود خارج شوید :" );
		String text;
		
		// A non-null callback means the dialog manages existing sessions, so fixed explanatory
		// text replaces the limit message. With null, the message built around the formatted limit
		// is shown.
		if ( callback != null )
		{
			text = "شما با دستگاه های زیر به این حساب دسترسی دارید. در صورتی که دستگاهی را نمی شناسید آن را حذف کنید.";
		}
		else
		{
			text = message;
		}
		
		messageView.setText( text );
		
		return;
	}
}
