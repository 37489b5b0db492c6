package com.cyvotia.app142990.util;

/**
 * Utility class to store a 2D point
 */
public final class Vector2D {

    /**
     * The fields are mutable and public, and there are no setters.
     */
    public int x;
    public int y;

}
