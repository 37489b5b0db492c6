/*
 * A resource that providers locate by the URL it returns.
 */
package com.cyvotia.app142990.provider;

public interface IProvidable {
	public String getUrl();
}
