/*
 * Downloads a resource's URL into a local file, then parses that file into a result built by the
 * subclass. getData asks the subclass for an empty result and a target file, and lets the
 * downloader write to the file and set the status code. Only on a success code does it open the
 * file for loadFromStream; otherwise it deletes the file. Parsing exceptions overwrite the status
 * with a bad feed, internal or I/O failure code. init must run before getData so the shared
 * downloader is initialized.
 */
package com.cyvotia.app142990.provider;

import android.content.Context;

import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.net.IDownloader;
import com.cyvotia.app142990.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements IDataProvider<T,P,R> {
	private IDownloader downloader;
	
	public UrlDataProvider(IDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void init(Context context) {
		downloader.init(context);
	}

	@Override
	public R getData(Context context, P resource, ICallback<?> callback) {
		String url = resource.getUrl();
		R result = createResult();
		// The file is opened for writing even if it exists, so an earlier download at this path is
		// overwritten.
		File file = getLocalTempFileForDownload(context, resource);
		OutputStream os = null;
		try{
			LogSystem.getLogger().info("Writing data to " +file.getAbsolutePath());
			os = new FileOutputStream(file);
			// The downloader's return value becomes the status; the stream is closed in finally
			// before the file is read again below.
			result.setResult(downloader.get(url, os, callback));
		}catch(FileNotFoundException e){
			ErrorHandler.handleException(e);
			result.setResult(Result.RESULT_FAIL_IO_ERROR);
		}finally{
			if(os != null){
				try{
					os.close();
				}catch(IOException e){
					ErrorHandler.handleException(e);
				}
			}
		}
		
		// Success means the SUCCESS bit set and the RESULT_FAIL bit clear; e.g. RESULT_FAIL_IO_ERROR
		// fails because it sets RESULT_FAIL.
		boolean isOk = ((result.getResult() & Result.MASK) == Result.SUCCESS);
		if(isOk){//loading was able to procede
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				loadFromStream(context, result, resource, is);
			} catch (SAXException e) {
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (DOMException e) {
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (ParserConfigurationException e) {
				result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
				ErrorHandler.handleException(e);
			}catch (Exception e) {
				// Any other failure from loadFromStream, including opening the file, is reported
				// as an I/O error.
				ErrorHandler.handleWarning("Connection failure " + resource.getUrl(), e);
				result.setResult(Result.RESULT_FAIL_IO_ERROR);
			}finally{
				if(is != null){
					try{
						is.close();
					}catch(IOException exp){
						ErrorHandler.handleException(exp);
					}
				}
			}
		}else{
			// A failed download may leave a partial or empty file; it is removed here.
			LogSystem.getLogger().debug("Removing file due to error");
			if(file.exists()){
				file.delete();
			}
		}
		return result;
	}
		
	@Override
	public void destroy(Context context) {
		if(downloader != null){
			downloader.destroy(context);
		}
	}
	
	public abstract void loadFromStream(Context context, R result, P resource, InputStream is) throws Exception;	
	public abstract R createResult();
	public abstract File getLocalTempFileForDownload(Context context, P resource);
}
