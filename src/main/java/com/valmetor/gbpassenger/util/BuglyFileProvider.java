/*
 * Subclasses androidx FileProvider without adding or overriding anything, so it serves files
 * exactly as its parent does.
 */
package com.valmetor.gbpassenger.util;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
