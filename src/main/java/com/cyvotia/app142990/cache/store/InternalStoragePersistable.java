/*
 * Backs FilePersistable with a file of the given name in the app's private files directory, using
 * Context streams, and deletes that same path in destroy.
 */
package com.cyvotia.app142990.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Persists to a named file in the application's private internal storage.
 */
public abstract class InternalStoragePersistable extends FilePersistable{
	private String filename;

	public InternalStoragePersistable(String filename){
		this.filename = filename;
	}

	@Override protected OutputStream getOut(Context context) throws IOException{
		// MODE_PRIVATE replaces any existing file, so each save writes the full set of entries
		// afresh.
		return context.openFileOutput(this.filename, Context.MODE_PRIVATE);
	}

	@Override protected InputStream getIn(Context context) throws IOException{
		// A missing file makes this throw FileNotFoundException, so restore throws rather than
		// returning false.
		return context.openFileInput(this.filename);
	}

	@Override public void destroy(Context context){
		File f = this.getFilePath(context);
		if(f.exists()){
			f.delete();
		}
	}

	public final File getFilePath(Context context){
		return new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.filename);
	}

	public final String getName(){
		return this.filename;
	}
}
