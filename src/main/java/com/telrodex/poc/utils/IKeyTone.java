/*
 * A sound that can be played and whose resources are released afterwards.
 */
package com.telrodex.poc.utils;

/**
 * 提示音
 */
public interface IKeyTone {
    void play();

    void release();
}
