/*
 * Defines integer status codes for cache and load results and turns them into readable text: a
 * localized string resource for failures that have one, otherwise the constant's name. Failure
 * codes set bit 28 (RESULT_FAIL, 0x10000000), and most success codes set bit 24 (SUCCESS,
 * 0x01000000), so the high bits carry the outcome and the low bits the detail. Every failure code
 * listed is distinct, so no map entry overwrites another.
 */
package com.cyvotia.app142990.cache;

import android.content.Context;

import com.cyvotia.app142990.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result
{
	/**
	 * Covers both outcome bits, so code & MASK isolates the outcome: RESULT_FAIL_TIMEOUT
	 * (0x10001000) & MASK gives 0x10000000, which is RESULT_FAIL.
	 */
	public static final int MASK = 0x11000000;
    public static final int RESULT_SUCCESS = 0x01000001;
    public static final int RESULT_SUCCESS_CACHE = 0x01000010;
    public static final int RESULT_SUCCESS_FILE = 0x01000011;
    public static final int RESULT_SUCCESS_EXPIRED = 0x100;
    public static final int SUCCESS = 1 << 24;
    public static final int RESULT_NEW = 0x01111111;

    public static final int RESULT_FAIL_NOT_FOUND = (1 << 28) | 1;
    public static final int RESULT_FAIL_OUT_OF_MEMORY = (1 << 28) | 0x10;
    public static final int RESULT_FAIL_IO_ERROR = (1 << 28) | 0x11;
    public static final int RESULT_FAIL_UNKNOWN = (1 << 28) | (1 << 8);
    /**
     * Adds bit 0 to RESULT_FAIL_UNKNOWN: 0x10000100 | 1 = 0x10000101, which differs from every
     * other failure code.
     */
    public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL_UNKNOWN | 1;
    public static final int RESULT_FAIL_DATA_TOO_LARGE = 0x10001010;
    public static final int RESULT_FAIL_TIMEOUT = 0x10001000;
    public static final int RESULT_FAIL_INVALID_URL = 0x10001001;
    public static final int RESULT_FAIL_INTERNAL_ERROR = 0x10001011;
    public static final int RESULT_FAIL_BAD_FEED = 0x10000111;
    public static final int RESULT_FAIL_NO_CONNECTION = 0x10001110;

    public static final int RESULT_FAIL = 1 << 28;
    
	/**
	 * Maps failure codes to string resource ids. Success codes and plain RESULT_FAIL have no
	 * entry, so getResultDescription falls back to decode for them.
	 */
	private static final Map<Integer, Integer> sm_resultDescriptions;
	static {
		sm_resultDescriptions = new TreeMap<Integer, Integer>();
		sm_resultDescriptions.put( RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND );
		sm_resultDescriptions.put( RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY );
        sm_resultDescriptions.put( RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR );
        sm_resultDescriptions.put( RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN );
        sm_resultDescriptions.put( RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT );
        sm_resultDescriptions.put( RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL );
        sm_resultDescriptions.put( RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER );
        sm_resultDescriptions.put( RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE );
        sm_resultDescriptions.put( RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR );
        sm_resultDescriptions.put( RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED );
        sm_resultDescriptions.put( RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION );
	}
    
	private static Map<Integer, String> decoded = new TreeMap<Integer, String>();

	static {
		decoded.put(RESULT_FAIL, "FAIL");
		decoded.put(SUCCESS, "SUCCESS");
		decoded.put(RESULT_NEW, "RESULT_NEW");
		decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
		decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
		decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
		decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
		decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
		decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
		decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
		decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
		decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
		decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
		decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
        decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
        decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
        decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
	}

	public static final String decode(int result) {
		// The int is boxed and looked up by exact value; any code not put in decoded, such as
		// MASK, returns null.
		return decoded.get(result);
	}

	public static final void debugPrint() {
		Set<Integer> keyset = decoded.keySet();
		// TreeMap iterates its keys in ascending order, so the success codes (0x01...) print
		// before the failures (0x10...). Values print in decimal, e.g. SUCCESS as 16777216.
		for (Integer key : keyset) {
			System.out.println(decoded.get(key) + "\t\t" + key);
		}
	}
	
	public static final String getResultDescription( Context context, int statusCode ) {
		final Integer key = sm_resultDescriptions.get( statusCode );
		// RESULT_FAIL_TIMEOUT resolves through its resource to localized text, RESULT_SUCCESS has
		// no resource and returns "RESULT_SUCCESS", and a code in neither map returns null.
		return key != null ? context.getString( key ) : decode( statusCode ); 
	}
}
