/*
 * File filter for counting CPU cores in the sysfs cpu directory; each name is checked against one
 * precompiled pattern.
 */
package neo.sdk2;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/: "cpu" followed by digits only, e.g.
 * cpu0 and cpu7, but not cpufreq or cpuidle.
 */
public final class CpuFileFilter implements FileFilter {
    private static final Pattern CPU_PATTERN = Pattern.compile("cpu[0-9]+");

    @Override
    public final boolean accept(File pathname) {
        // matches() requires the whole name to fit the pattern, so a name like "cpu0a" is rejected
        // as well.
        return CPU_PATTERN.matcher(pathname.getName()).matches();
    }
}
