package com.seltaro.wordslinger.model;

/**
 * Takes or refuses a number.
 */
public interface IntegerFilter {
    boolean accepts(Integer value);
}
