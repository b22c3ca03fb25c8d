// Left out of the build: the library-only parts of QueryResultMapper, moved here word for word
// from src/main/java/app/listeners/QueryResultMapper.java. They reach library internals that the app does not use.
import app.events.EventDatabase;
import app.events.QueryMapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.encoding.EventEncoding;
import app.query.QueryResult;
import app.ui2.RowCallback;
import java.util.Map;
	
	@Override
	public final Object apply( Object database )
	{
		EventDatabase eventDb = (EventDatabase) this.activity;
		String query = (String) this.callback;
		Map map = (Map) this.holder;
		com.google.firebase.messaging.u_2 payload = (com.google.firebase.messaging.u_2) this.item;
		QueryResult result;
		EventEncoding encoding = EventDatabase.DEFAULT_ENCODING;
		// getClass throws NullPointerException here when the stored database is null, before any
		// query runs.
		eventDb.getClass();
		// The query runs with no bind arguments, so it must be complete SQL with no placeholders.
		Cursor cursor = ( (SQLiteDatabase) database ).rawQuery( query, new String[]
		{} );
		
		// The cursor from rawQuery goes straight to mapCursor; the row callback receives the
		// database, map and payload.
		result = (QueryResult) EventDatabase.mapCursor( cursor, new RowCallback( eventDb, map, payload, 5 ) );
		
		return result;
	}

