/*
 * Subclasses the androidx FileProvider without adding or overriding anything, so it behaves
 * exactly like its parent.
 */
package com.dallavan.pool.base.provider;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
