/*
 * Declares a source-retention annotation holding six int constants, valued 0 through 5 in
 * declaration order.
 */
package com.dallavan.pool.utils.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogLevelDef {
    int V = 0;
    int D = 1;
    int I = 2;
    int W = 3;
    int E = 4;
    int A = 5;
}
