package app.listeners;

import app.events.EventDatabase;
import app.events.QueryMapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.api.AppUtils;
import app.encoding.EventEncoding;
import app.query.QueryResult;
import app.task.Dialog2;
import app.model.AlertInfo;
import app.ui2.RowCallback;
import com.evnoza.garvalia.LaunchActivity;

import app.dialog.ActionHost;

import app.api.Task;

import java.util.Map;
import java.util.Timer;

/**
 * Like DeviceLimitHandler, the four fields are reinterpreted by each method: run() treats them as
 * activity, dialog, host and alert, while apply() treats them as database wrapper, SQL, map and
 * payload.
 */
public final class QueryResultMapper implements Task, QueryMapper
{
	public final Object activity;
	public final Object callback;
	public final Object holder;
	public final Object item;
	
	public QueryResultMapper( Object activity, Object callback, Object holder, Object item )
	{
		this.activity = activity;
		this.callback = callback;
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public final void run()
	{
		LaunchActivity launchActivity = (LaunchActivity) this.activity;
		Dialog2 dialog = (Dialog2) this.callback;
		ActionHost host = (ActionHost) this.holder;
		AlertInfo info = (AlertInfo) this.item;
		Timer timer = LaunchActivity.timer;
		launchActivity.getClass();
		// delaySeconds is converted to milliseconds and truncated, so 1.5 becomes 1500 ms. A
		// fractional millisecond part is dropped.
		AppUtils.runDelayed( launchActivity, new ActivityRefreshTask( launchActivity, dialog, host, 1 ), (long) ( info.delaySeconds * 1000.0 ) );
		
		return;
	}
	
	@Override
	public final Object apply( Object database )
	{
		EventDatabase eventDb = (EventDatabase) this.activity;
		String query = (String) this.callback;
		Map map = (Map) this.holder;
		com.google.firebase.messaging.u_2 payload = (com.google.firebase.messaging.u_2) this.item;
		QueryResult result;
		EventEncoding encoding = EventDatabase.DEFAULT_ENCODING;
		eventDb.getClass();
		// The query runs with no bind arguments, so it must be complete SQL with no placeholders.
		Cursor cursor = ( (SQLiteDatabase) database ).rawQuery( query, new String[]
		{} );
		
		result = (QueryResult) EventDatabase.mapCursor( cursor, new RowCallback( eventDb, map, payload, 5 ) );
		
		return result;
	}
}
