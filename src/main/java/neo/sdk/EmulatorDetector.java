package neo.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import neo.util.Logger;

/**
 * Scores how likely the device is an emulator by adding weights from many separate checks: build
 * properties, device and library files, installed packages, system properties, running services,
 * network interfaces, missing sensors and CPU info. isEmulator runs all the checks once, caches
 * the verdict in emulatorDetected and reports true when the total reaches 3. appContext must be
 * set before the first call, because a null context caches false for good. The helper checks are
 * public static methods and can also be called on their own.
 */
public abstract class EmulatorDetector {
    /**
     * Null until isEmulator first finishes. Volatile, so the unlocked read in isEmulator sees the
     * published value.
     */
    public static volatile Boolean emulatorDetected = null;
    /**
     * Read by isEmulator and hasEmulatorCpuInfo, so it must be assigned before either runs.
     */
    public static Context appContext;

    // 2 when a virtual interface and a virtual machine MAC are both found, 1 for a weaker match, else 0
    public static int checkNetworkSignals() {
        boolean hasVirtualInterface = false;
        boolean hasVirtualMac = false;
        boolean hasMultipleEth = false;
        try {
            // Any exception while listing interfaces is swallowed, and the flags set so far are
            // still scored.
            Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            int ethCount = 0;
            while (it.hasNext()) {
                NetworkInterface iface = it.next();
                // Names are lowercased, so the eth prefix and the exact names below match whatever
                // their case.
                String name = iface.getName().toLowerCase();
                if (name.startsWith("eth")) {
                    ethCount++;
                }
                if (name.equals("vboxnet0") || name.equals("vboxnet1") || name.equals("tun0") || name.equals("tap0")) {
                    hasVirtualInterface = true;
                }
                // Interfaces without a hardware address give null and are skipped by the check
                // below.
                byte[] hardwareAddress = iface.getHardwareAddress();
                // MAC prefixes assigned to virtual machine network adapters
                if (hardwareAddress != null && hardwareAddress.length >= 3
                        && ((hardwareAddress[0] == 8 && hardwareAddress[1] == 0 && hardwareAddress[2] == 39) || (hardwareAddress[0] == 0 && hardwareAddress[1] == 80 && hardwareAddress[2] == 86) || (hardwareAddress[0] == 0 && hardwareAddress[1] == 12 && hardwareAddress[2] == 41) || (hardwareAddress[0] == 0 && hardwareAddress[1] == 28 && hardwareAddress[2] == 66) || (hardwareAddress[0] == 82 && hardwareAddress[1] == 84 && hardwareAddress[2] == 0))) {
                    hasVirtualMac = true;
                }
            }
            if (ethCount >= 2) {
                hasMultipleEth = true;
            }
        } catch (Exception e) {
        }
        if (hasVirtualInterface && hasVirtualMac) {
            return 2;
        }
        // Example: a tun0 interface with no VM MAC gives 1. A VM MAC together with eth0 and eth1
        // also gives 1. A VM MAC alone gives 0.
        if (hasVirtualInterface || (hasVirtualMac && hasMultipleEth)) {
            return 1;
        }
        return 0;
    }

    /**
     * Three stages, each returning true at its first hit: known file paths, then non-empty values
     * of known system properties, then this process's command line containing bluestacks.
     */
    public static boolean isBlueStacks() {
        String[] paths = {"/data/app/com.bluestacks.home-1.apk", "/data/app/com.bluestacks.home-2.apk", "/data/data/com.bluestacks.home", "/data/data/com.bluestacks.settings", "/mnt/windows/BstSharedFolder", "/sdcard/windows/BstSharedFolder", "/system/bin/bstservice_x86", "/system/bin/bstservice_x86_64", "/system/lib/libbstguest.so", "/system/lib64/libbstguest.so"};
        // The bound 10 must equal the length of paths if paths are added or removed.
        for (int i = 0; i < 10; i++) {
            if (new File(paths[i]).exists()) {
                return true;
            }
        }
        String cmdline = null;
        try {
            // SystemProperties is a hidden framework class, so its get method is reached by
            // reflection. Any failure skips the whole property stage.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String[] propertyKeys = {"init.svc.bstservice", "bst.instance.id", "bst.version", "ro.bst.feature", "persist.sys.bst.device_name"};
            // The bound 5 must equal the length of propertyKeys.
            for (int i = 0; i < 5; i++) {
                String value = (String) method.invoke(null, propertyKeys[i]);
                if (value != null && !value.isEmpty()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        try {
            // Only the first line of this process's own command line is read. A read failure
            // leaves cmdline null and gives false.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/proc/" + android.os.Process.myPid() + "/cmdline")));
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            cmdline = readLine;
        } catch (Exception e) {
        }
        return cmdline != null && cmdline.contains("bluestacks");
    }

    /**
     * The list spans packages of several different emulators, and the first one found installed
     * returns true.
     */
    public static boolean hasNoxPackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : Arrays.asList(new String[]{"com.bignox.app.store", "com.bignox.app.noxplayer", "com.nox.appcenter", "com.noxgroup.gamecenter", "com.noxgroup.speedup", "com.noxgroup.keyboard", "com.noxgroup.multiparallel", "com.genymotion.genymotion", "com.microvirt.memu", "com.vphone.app", "com.vphone.helper", "com.tanwan.zzjhly.ld", "com.bluestacks.home", "com.bluestacks.appmart", "com.bluestacks.BstCommandProcessor", "com.bluestacks.filemanager", "com.bluestacks.gpmanager", "com.bluestacks.gamecenter", "com.bluestacks.appplayer", "com.bluestacks.settings", "com.bluestacks.bstfolders", "com.mumu.player", "com.mumu.store", "com.netease.mumu.player"})) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException unused) {
                // When the direct lookup throws NameNotFoundException, the same lookup is retried
                // by reflection with a flags argument of 1. If that also fails, the loop moves on
                // to the next name.
                try {
                    PackageManager reflectedManager = context.getPackageManager();
                    reflectedManager.getClass().getMethod("getPackageInfo", String.class, Integer.TYPE).invoke(reflectedManager, packageName, 1);
                    return true;
                } catch (Exception unused2) {
                    continue;
                }
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        // Double-checked locking: the outer check makes calls after the first one cheap, and the
        // inner check stops two threads from both running the checks.
        if (emulatorDetected == null) {
            synchronized (EmulatorDetector.class) {
                if (emulatorDetected == null) {
                    Context context = appContext;
                    // Without a context no check runs and false is cached. A later call, even
                    // after appContext is set, still returns false.
                    if (context != null) {
                        int score = 0;
                        if (hasEmulatorBuildProps()) {
                            // A single 3-point signal like this one reaches the threshold by
                            // itself.
                            score = 3;
                        }
                        if (isQemuFound()) {
                            score += 3;
                        }
                        if (hasNoxPackage(context)) {
                            score += 3;
                        }
                        if (isLdPlayer()) {
                            score += 2;
                        }
                        // These paths add 2 at most once, because the loop breaks at the first
                        // file that exists.
                        String[] ldPaths = {"/system/lib/libldutils.so", "/system/app/ldmnq/ldmnq.apk", "/data/data/com.ldmnq.console"};
                        int index = 0;
                        while (true) {
                            if (index >= 3) {
                                break;
                            } else if (new File(ldPaths[index]).exists()) {
                                score += 2;
                                break;
                            } else {
                                index++;
                            }
                        }
                        if (isBlueStacks()) {
                            score += 3;
                        }
                        // The first running service whose process name contains bluestacks adds 2
                        // and ends the scan.
                        Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (it.next().process.contains("bluestacks")) {
                                score += 2;
                                break;
                            }
                        }
                        // The network check adds 0, 1 or 2.
                        int totalScore = checkNetworkSignals() + score;
                        SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
                        // Counts how many of five sensors exist, from 0 to 5.
                        int sensorCount = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null ? 1 : 0;
                        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
                            sensorCount++;
                        }
                        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
                            sensorCount++;
                        }
                        if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
                            sensorCount++;
                        }
                        if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
                            sensorCount++;
                        }
                        // Real devices usually have most of these sensors
                        if (sensorCount < 3) {
                            // Example: a device with only an accelerometer and a light sensor has
                            // a count of 2, so it gets the extra 2 points.
                            totalScore += 2;
                        }
                        if (hasEmulatorCpuInfo()) {
                            totalScore += 2;
                        }
                        Logger.log("Emulator detection score: " + totalScore);
                        // Examples: build properties alone score 3, so true. A single LD file (2)
                        // plus fewer than three sensors (2) scores 4, so true. A weak network hit
                        // (1) alone scores 1, so false.
                        emulatorDetected = totalScore >= 3;
                    } else {
                        Logger.log("Context not initialized for emulator detection.");
                        emulatorDetected = false;
                    }
                }
            }
        }
        return emulatorDetected.booleanValue();
    }

    /**
     * True if any one of the listed device, library, app or daemon paths exists. This is an
     * existence check only, so a path this app cannot see counts as absent.
     */
    public static boolean isQemuFound() {
        if (new File("/dev/qemu_pipe").exists() || new File("/dev/goldfish_pipe").exists() || new File("/system/lib/libc_malloc_debug_qemu.so").exists() || new File("/system/app/Genymotion_Main.apk").exists() || new File("/mnt/shell/emulated/genymotion").exists() || new File("/data/app/com.bluestacks.appplayer").exists() || new File("/system/bin/nox_daemon").exists() || new File("/system/bin/nox_player").exists() || new File("/system/lib/libnoxd.so").exists() || new File("/system/lib/libvboxguest.so").exists()) {
            return true;
        }
        return false;
    }

    /**
     * Lowercases each Build field, using an empty string for null, then returns true if any one of
     * many prefix or substring rules matches.
     */
    public static boolean hasEmulatorBuildProps() {
        String brand = Build.BRAND != null ? Build.BRAND.toLowerCase() : "";
        String device = Build.DEVICE != null ? Build.DEVICE.toLowerCase() : "";
        String fingerprint = Build.FINGERPRINT != null ? Build.FINGERPRINT.toLowerCase() : "";
        String hardware = Build.HARDWARE != null ? Build.HARDWARE.toLowerCase() : "";
        String model = Build.MODEL != null ? Build.MODEL.toLowerCase() : "";
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : "";
        String product = Build.PRODUCT != null ? Build.PRODUCT.toLowerCase() : "";
        String board = Build.BOARD != null ? Build.BOARD.toLowerCase() : "";
        String host = Build.HOST != null ? Build.HOST.toLowerCase() : "";
        String tags = Build.TAGS != null ? Build.TAGS.toLowerCase() : "";
        String user = Build.USER != null ? Build.USER.toLowerCase() : "";
        String display = Build.DISPLAY != null ? Build.DISPLAY.toLowerCase() : "";
        // Brand and device must both start with generic, but every other rule matches on its own.
        // For example, tags containing test-keys is enough, and in isEmulator that alone scores 3.
        return (brand.startsWith("generic") && device.startsWith("generic")) || fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || hardware.contains("goldfish") || hardware.contains("ranchu") || model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for x86") || manufacturer.contains("genymotion") || product.contains("sdk") || product.contains("google_sdk") || product.contains("sdk_x86") || product.contains("vbox86p") || board.contains("goldfish") || board.contains("ranchu") || manufacturer.contains("nox") || manufacturer.contains("bignox") || model.contains("noxplayer") || model.contains("vbox") || brand.contains("nox") || product.contains("nox") || device.contains("nox") || hardware.contains("nox") || board.contains("mumu_x86") || brand.contains("mumu") || device.contains("mumu_x86") || product.contains("mumu") || host.contains("mumu-build") || brand.contains("bluestacks") || manufacturer.contains("bluestacks") || model.contains("bluestacks") || product.contains("bluestacks") || device.contains("bst_x86") || board.contains("bst_x86") || tags.contains("test-keys") || user.contains("android-build") || display.contains("sdk") || display.contains("emulator");
    }

    /**
     * Scans /proc/cpuinfo line by line, lowercased, for hypervisor, qemu or kvm, and returns true
     * at the first match. A read error gives false.
     */
    public static boolean hasEmulatorCpuInfo() {
        try {
            FileReader fileReader = new FileReader("/proc/cpuinfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.toLowerCase().contains("hypervisor") || readLine.toLowerCase().contains("qemu") || readLine.toLowerCase().contains("kvm")) {
                    bufferedReader.close();
                    return true;
                }
            }
            bufferedReader.close();
        } catch (Exception unused) {
        }
        // Reached when no line matched or the read failed. It dereferences appContext, so
        // appContext must be set.
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(new ActivityManager.MemoryInfo());
        return false;
    }

    /**
     * Reads the product model, brand and board system properties by reflection. Any exception
     * gives false.
     */
    public static boolean isLdPlayer() {
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String model = (String) method.invoke(null, "ro.product.model");
            String brand = (String) method.invoke(null, "ro.product.brand");
            String board = (String) method.invoke(null, "ro.product.board");
            // equalsIgnoreCase accepts a null model or brand, but a null board throws and is
            // caught as false unless an earlier test already matched. The board test is a plain
            // substring, so a board such as world also matches.
            return "ldplayer".equalsIgnoreCase(model) || "leidian".equalsIgnoreCase(brand) || board.toLowerCase().contains("ld");
        } catch (Exception unused) {
            return false;
        }
    }
}
