package com.cyvotia.app142990.cache.store;

import android.content.Context;

import com.cyvotia.app142990.cache.ICacheable;
import com.cyvotia.app142990.cache.TTLCache;
import com.cyvotia.app142990.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stores the whole cache as one file. Each line holds a Base64 class name, "|", then
 * comma-separated Base64 key:value pairs.
 */
public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> implements ICacheStore<K, T, C>{
	private String filename;
	private boolean compressed = true;
	private final String classDelimiter = "|";
	private final String valueDelimiter = ":";
	private final String valuePairDelimiter = ",";

	public DiskCacheStore(String filename){
		this.filename = filename;
	}

	/**
	 * @param context
	 * @param cache
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public void restore(Context context, C cache) throws Exception{
		// The cache is cleared even when no store file exists, so a missing file leaves the cache
		// empty.
		cache.clear();
		final File file = this.getCacheFile(context);
		if(file != null && file.exists()){
			InputStream in = null;
			try{
				in = new FileInputStream(file);
				if(this.compressed){
					in = new GZIPInputStream(in);
				}
				final InputStreamReader isr = new InputStreamReader(in);
				final BufferedReader reader = new BufferedReader(isr);
				String line = reader.readLine();
				Map<String, String> values = new HashMap<String, String>();
				// Reading stops at the first blank line, and any lines after it are skipped.
				while(line != null && line.trim().length() > 0){
					values.clear();
					final String[] vals = line.split("\\" + this.classDelimiter);
					// reflection lets the store create any cacheable type named in the file
					@SuppressWarnings("unchecked") //
					final T next = (T) Class.forName(new String(Base64.decode(vals[0]))).newInstance();
					// ensure the object has been initialized
					next.init(context);
					final String[] pairs = vals[1].split("\\" + this.valuePairDelimiter);
					if(pairs.length > 0){
						for(int i = 0; i < pairs.length; i++){
							// The limit keeps an empty value part, which restores as an empty string.
							final String[] pair = pairs[i].split("\\" + this.valueDelimiter, -1);
							values.put(new String(Base64.decode(pair[0])), new String(Base64.decode(pair[1])));
						}
						next.deserialize(context, values);
					}
					// Entries are put in file order, so a later line with the same key replaces
					// the earlier one.
					cache.put(next.getKey(), next);
					line = reader.readLine();
				}
			}
			finally{
				if(in != null)
					in.close();
			}
		}
	}

	/**
	 * 
	 * @param context
	 * @param cache
	 * @throws IOException
	 */
	public synchronized void save(Context context, C cache) throws Exception{
		// The key set is read once. Any entry removed before its get is skipped because the get
		// returns null.
		final Set<K> keys = cache.keySet();
		OutputStream out = null;
		final String fileName = this.getStorePath(context).getAbsolutePath();
		final String fileLoc = fileName + System.getProperty("file.separator") + this.filename;
		final String tmpFileLoc = fileLoc + "_tmp";
		File tmpFile = null;
		File f = null;
		try{
			// this is the file we'll ultimately write our data to
			f = new File(fileLoc);
			if(f.exists()){
				// backup of the previous store file until the write has finished
				tmpFile = new File(tmpFileLoc);
				// A stale backup is deleted first, then the old file is renamed to the backup.
				if(tmpFile.exists() && !tmpFile.delete()){
					throw new IOException("Could not delete temp file [" + tmpFileLoc + "]");
				}
				else if(!f.renameTo(tmpFile)){
					throw new IOException("Could not rename store file [" + fileLoc + "] to temp file [" + tmpFileLoc + "]");
				}
			}
			final FileOutputStream fos = new FileOutputStream(f);
			if(this.compressed){
				out = new GZIPOutputStream(fos);
			}
			else{
				out = fos;
			}
			final StringBuilder builder = new StringBuilder();
			for(K key : keys){
				final T object = cache.get(key);
				if(object != null && object instanceof IPersistable){
					final Map<String, String> values = object.serialize(context);
					final Set<String> valueKeys = values.keySet();
					int num = 0;
					builder.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
					builder.append(this.classDelimiter);
					for(String valueKey : valueKeys){
						if(num > 0){
							builder.append(this.valuePairDelimiter);
						}
						String value = values.get(valueKey);
						builder.append(Base64.encodeBytes(valueKey.getBytes()));
						builder.append(this.valueDelimiter);
						// A null value is written as an empty string after the delimiter.
						if(value != null){
							builder.append(Base64.encodeBytes(value.getBytes()));
						}
						num++;
					}
					out.write(builder.toString().getBytes());
					out.write(System.getProperty("line.separator").getBytes());
				}
				// The builder is cleared for every key, including skipped ones, so lines never
				// merge.
				builder.delete(0, builder.length());
			}
			out.flush();
		}
		catch(IOException e){
			// reset the files names if they're not correct: the part written is dropped for the backup
			if(tmpFile != null && tmpFile.exists()){
				if(f != null && (!f.exists() || f.delete())){
					tmpFile.renameTo(f);
				}
			}
			throw e;
		}
		finally{
			if(out != null)
				out.close();
			// delete the tmp version of the file
			if(tmpFile != null && tmpFile.exists()){
				// The backup is deleted once the write finishes; after a failed write it has been
				// renamed back already.
				tmpFile.delete();
			}
		}
	}

	public synchronized void destroy(Context context){
		final File f = this.getCacheFile(context);
		if(f.exists()){
			f.delete();
		}
	}

	public final File getCacheFile(Context context){
		final String fileName = this.getStorePath(context).getAbsolutePath();
		final String fileLoc = fileName + System.getProperty("file.separator") + this.filename;
		return new File(fileLoc);
	}

	public abstract File getStorePath(Context context);

	public final String getFilename(){
		return this.filename;
	}

	public final boolean isCompressed(){
		return this.compressed;
	}

	public final void setCompressed(boolean compressed){
		this.compressed = compressed;
	}
}
