/*
 * Contract for turning the next JSON value from a JsonReader into an object.
 */
package app.serial;

import android.util.JsonReader;

import java.io.IOException;

public interface JsonDeserializer {
  Object read(JsonReader reader) throws IOException;
}
