package com.cyvotia.app142990.cache.store;

import android.content.Context;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.ICacheable;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * An extension of the {@link FilePersistable} class that uses the app storage
 * directory as the directory to store the persisted files. The file name is
 * calculated with the {@link AndroidCachePersistable#getFileName()} method.
 * </p>
 * <p>
 * Each instance keeps its own {@link File} object.
 * </p>
 * 
 * @param <K>
 */
public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K>{
	/**
	 * Resolved lazily by getFile and then reused. Later changes to getFileName do not move the
	 * file.
	 */
	private File file;

	public AndroidCachePersistable(){
		super();
	}

	@Override public void destroy(Context context){
		File path = this.getFile(context);
		if(path.exists()){
			path.delete();
		}
	}

	/**
	 * Caches the File on first use, with the name taken from getFileName at that moment.
	 */
	public final File getFile(Context context){
		if(this.file == null){
			File filePath = this.getFilePath(context);
			this.file = new File(filePath.getAbsolutePath() + System.getProperty("file.separator") + this.getFileName());
		}
		return file;
	}

	public abstract String getFileName();

	protected final File getFilePath(Context context){
		return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath());
	}

	public long getSizeInBytes(Context context) {
		final File f = this.getFile(context);
		return (f!=null&&f.exists())?f.length():0;
	}

	/**
	 * By default we'll delete the physical file associated with this
	 * persistable.
	 */
	public boolean onRemove(Context context, boolean expiredOrRemoved){
		// The file is deleted only when the entry expired or was removed. Otherwise this returns
		// true and nothing is deleted.
		if(expiredOrRemoved){
			final File f = this.getFile(context);
			if(f!=null&&f.exists()){
				LogSystem.getLogger().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
				return f.delete();
			}
		}
		return true;
	}

	/**
	 * By default the onPut will perform a save
	 */
	public boolean onPut(Context context, K key){
		try{
			return this.save(context);
		}
		catch(Exception e){
			ErrorHandler.handleException(e);
		}
		return false;
	}

	/**
	 * Will implement the default behavior of running a restore on the persistable
	 * by default
	 */
	public boolean onGet(Context context){
		try{
			return this.restore(context);
		}
		catch(Exception e){
			ErrorHandler.handleException(e);
		}
		return false;
	}

	protected OutputStream getOut(Context context) throws IOException{
		return new FileOutputStream(this.getFile(context));
	}

	protected InputStream getIn(Context context) throws IOException{
		return new FileInputStream(this.getFile(context));
	}
}
