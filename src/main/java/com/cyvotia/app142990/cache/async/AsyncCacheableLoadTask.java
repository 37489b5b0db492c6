package com.cyvotia.app142990.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;

/**
 * Runs one cacheable load off the UI thread. Only the first task passed to execute is used; any
 * others are ignored.
 */
public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> {

	@Override
	protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... tasks) {
		try{
			final CacheableLoadDataTask<T, C, K> nextTask = tasks[0];
			// loadData blocks until its work is done, so the result code is final when it is
			// stored and reported.
			int result = Result.RESULT_FAIL_UNKNOWN;
			try{
				result = nextTask.getCacheable().loadData(nextTask.getContext(), nextTask.getCallback());
			}
			catch(Exception e){
				// A load that throws is stored and reported as a failure like any other.
				ErrorHandler.handleException(e);
			}
			// update the cached object with the latest result
			nextTask.getCacheable().setLastResult(result);
			// notify the callback of the result
			if(nextTask.getCallback() != null)
				nextTask.getCallback().onComplete(nextTask.getCacheable(), result);
			return result;
		}
		catch(Exception e){
			ErrorHandler.handleException(e);
		}
		// Reached only when the callback threw.
		return Result.RESULT_FAIL_UNKNOWN;
	}

}
