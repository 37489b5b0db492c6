package com.cyvotia.app142990.provider;

/**
 * Base of the provider results: holds the result code.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {
	/**
	 * 0 until setResult is called.
	 */
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
