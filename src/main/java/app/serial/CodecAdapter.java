/*
 * Converts objects to serialized forms, with the constructor's int choosing the branch each
 * interface method takes. apply turns a dialog holder or an event record into bytes, read parses
 * JSON through LoadCategoryTask, and getStatusCode maps the selector to a fixed number.
 */
package app.serial;

import app.common.DialogHolder;
import app.encoding.StreamEncoder;
import app.event.EventRecord;
import app.function.Mapper;
import app.report.ReportConfig;
import app.task.Listener;
import app.task.Result;
import app.text.StringUtils;

import android.util.JsonReader;

import com.google.firebase.messaging.j_2;
import com.google.firebase.messaging.q_2;
import com.google.firebase.storage.o_2;
import com.google.firebase.storage.s_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class CodecAdapter implements Mapper, Listener, s_2, JsonDeserializer {

	// Selects which behaviour each method runs
	public final int type;

	public CodecAdapter(int id) {
		this.type = id;
	}


	@Override
	public void a(Object o, o_2 value) {
		// Every selector value hands o to StringUtils.handle and then throws null, which Java
		// raises as a NullPointerException.
		switch (this.type) {
			default: {
				StringUtils.handle(o);
				throw null;
			}
		}
	}

	@Override
	public Object apply(Object obj) {
		switch (this.type) {
			// Selector 2 encodes the dialog holder to text and returns its UTF-8 bytes.
			case 2:
				DialogHolder dialogHolder = (DialogHolder) obj;
				ReportConfig.DEFAULT.getClass();
				String str = LoadCategoryTask.ENCODER.encode(dialogHolder);
				Charset charset = Charset.forName("UTF-8");
				byte[] bytes = str.getBytes(charset);
				return bytes;
			// Any other selector writes the event into memory; an IOException is ignored, so the
			// bytes written before it are returned.
			default:
				EventRecord event = (EventRecord) obj;
				event.getClass();
				StreamEncoder encoder = q_2.a;
				encoder.getClass();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				try {
					encoder.encode(event, byteArrayOutputStream);
				} catch (IOException unused) {
				}
				return byteArrayOutputStream.toByteArray();
		}
	}

	@Override
	public Object read(JsonReader reader) throws IOException {
		switch (this.type) {
			default:
				return LoadCategoryTask.parse(reader);
		}
	}

	@Override
	public Object getStatusCode(Result status) {
		int code;
		switch (this.type) {
			// Selector 3 yields 403 and all others -1, boxed to Integer on return.
			case 3: {
				Object ignored = j_2.c;
				code = 403;
				break;
			}
			default: {
				Object ignored = j_2.c;
				code = -1;
				break;
			}
		}
		return code;
	}
}
