/*
 * Accepts directory entries whose name ends in ".dll", with a case-sensitive check.
 */
package melsadex.common.ctrldll;

import java.io.File;
import java.io.FilenameFilter;

class DllNameFilter implements FilenameFilter {

    public boolean accept(File dir, String name) {
        return (name.endsWith(".dll"));
    }
}
