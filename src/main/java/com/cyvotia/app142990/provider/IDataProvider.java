/*
 * init and destroy bracket getData calls with a Context; getData turns one providable resource
 * into a typed result.
 */
package com.cyvotia.app142990.provider;

import android.content.Context;

import com.cyvotia.app142990.event.ICallback;

public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
	public void init(Context context);
	public void destroy(Context context);
	
	public R getData(Context context, P resource, final ICallback<?> callback);
}
