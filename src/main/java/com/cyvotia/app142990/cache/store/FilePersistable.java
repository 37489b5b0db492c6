/*
 * Writes the map from serialize as one line per entry to a stream the subclass supplies, with the
 * key and value each Base64-encoded and joined by a colon. restore reads those lines back into a
 * map for deserialize. Exceptions from either stream propagate to the caller.
 */
package com.cyvotia.app142990.cache.store;

import android.content.Context;

import com.cyvotia.app142990.util.Base64;
import com.cyvotia.app142990.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable{
	protected static final String DELIMITER = ":";
	protected static final String SPLITTER = "\\s*\\" + DELIMITER + "\\s*";

	public boolean restore(Context context) throws Exception{
		InputStream in = null;
		try{
			in = this.getIn(context);
			// A subclass may return null to mean nothing is stored; restore then reports false and
			// leaves the object unchanged.
			if(in == null)
				return false;
			Map<String, String> values = new HashMap<String, String>();
			String[] lines = IOUtils.readLines(in);
			for(String line : lines){
				String[] pieces = line.split(DELIMITER, -1);
				// Base64 output contains no colon, so splitting each line on it always gives the
				// key and the value; the limit keeps an empty value.
				values.put(Base64.decodeAsString(pieces[0]), Base64.decodeAsString(pieces[1]));
			}
			this.deserialize(context, values);
		}
		finally{
			if(in != null)
				in.close();
		}
		return true;
	}

	public boolean save(Context context) throws Exception{
		OutputStream out = null;
		try{
			out = this.getOut(context);
			Map<String, String> values = this.serialize(context);
			Set<String> keys = values.keySet();
			for(String key : keys){
				String value = values.get(key);
				// Entries with a null value are skipped, so that key is absent from the map
				// restore later passes to deserialize.
				if(value != null){
					out.write(Base64.encodeBytesToBytes(key.getBytes()));
					out.write(DELIMITER.getBytes());
					out.write(Base64.encodeBytesToBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();
		}
		finally{
			if(out != null)
				out.close();
		}
		return true;
	}

	public abstract void destroy(Context context);

	protected abstract OutputStream getOut(Context context) throws IOException;

	protected abstract InputStream getIn(Context context) throws IOException;
}
