package com.cyvotia.app142990.util;

import java.io.InputStream;

import org.json.JSONObject;

public final class JSONUtils {

    /**
     * Read in the json from the InputStream as UTF-8. Return that
     * as a JSONObject.
     */
    public static final JSONObject read(InputStream is) throws Exception {
        String jsonStr = IOUtils.read(is, "UTF-8");
        return new JSONObject(jsonStr);
    }
}
