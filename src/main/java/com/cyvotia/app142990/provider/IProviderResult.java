/*
 * Provider outcome: a settable int status code plus the loaded data.
 */
package com.cyvotia.app142990.provider;

public interface IProviderResult<T> {

	public int getResult();
	public void setResult(int result);
	
	public T getData();
}
