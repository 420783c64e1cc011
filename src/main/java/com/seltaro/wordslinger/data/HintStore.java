/*
 * Declares reading and spending a stored hint count, plus IntegerFilter's acceptance check.
 */
package com.seltaro.wordslinger.data;

import com.seltaro.wordslinger.model.IntegerFilter;

public interface HintStore extends IntegerFilter 
{
    Integer getHints();
    void useHint();
}
