/*
 * Writes an object of type E to a stream and reads one back.
 */
package com.cyvotia.app142990.persistence;

import java.io.InputStream;
import java.io.OutputStream;

public interface IObjectPersister<E> {
	void persist(E o, OutputStream os) throws Exception;

	E restore(InputStream is) throws Exception;
}
