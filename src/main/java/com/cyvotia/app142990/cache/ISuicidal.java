package com.cyvotia.app142990.cache;

/**
 * Should be implemented by instances which are re-obtainable.
 * 
 */
public interface ISuicidal
{
    /**
     * True when the instance is no longer usable and must be obtained again.
     */
    boolean isDead();
}
