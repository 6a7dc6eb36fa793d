/*
 * Turns queue entries into JSON bytes and back with a supplied Gson, so the tape file queue can
 * store them. objectType fixes the class each entry is read back as.
 */
package de.almelor.project.android.network.tape;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class GsonFileConverter<T> implements com.squareup.tape.FileObjectQueue.Converter<T> {

    private final Gson gson;
    private final Class<T> objectType;

    public GsonFileConverter(Gson gson, Class<T> objectType) {
        this.gson = gson;
        this.objectType = objectType;
    }

    @Override
    public void toStream(T obj, OutputStream to) throws IOException {

        Writer writer = new OutputStreamWriter(to);
        gson.toJson(obj, writer);
        // Closing flushes the buffered characters into the queue's stream.
        writer.close();

    }

    @Override
    public T from(byte[] bytes) {

        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes));
        try
        {
            return gson.fromJson(reader, objectType);
        } catch(JsonSyntaxException ex)
        {
            ex.printStackTrace();
            // Malformed JSON yields a null entry instead of an exception.
            return null;
        }
    }
}
