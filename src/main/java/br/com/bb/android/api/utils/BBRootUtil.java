/*
 * Decides whether the device looks rooted by chaining independent heuristics. These cover build
 * tags, su binaries and Superuser files, a which su probe, Xposed markers in system binaries,
 * known root and root-hiding packages, Cyanogen version strings, Substrate and Winterboard
 * packages, and Substrate or Cydia libraries. isRooted stops at the first positive check and
 * caches the answer in a static field for the rest of the process. The checks catch their own
 * failures and report false, so an unreadable path or a failed command lowers detection instead of
 * throwing to the caller.
 */
package br.com.bb.android.api.utils;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public final class BBRootUtil {

    /**
     * Null until the first isRooted call. Afterwards it holds the cached result, so later changes
     * on the device are not seen.
     */
    private static Boolean mIsRooted = null;

    private static final String TAG = BBRootUtil.class.getName();

    private BBRootUtil() {
    }

    /**
     * Package names looked up one by one through AndroidUtil.isPackageInstalled. They have
     * package-private visibility, so other classes in this package can read them.
     */
    static final String[] rootApks = {
        "com.noshufou.android.su",
        "com.noshufou.android.su.elite",
        "eu.chainfire.supersu",
        "eu.chainfire.supersu.pro",
        "com.koushikdutta.superuser",
        "com.thirdparty.superuser",
        "com.yellowes.su",
        "com.topjohnwu.magisk",
        "com.kingroot.kinguser",
        "com.kingo.root",
        "com.smedialink.oneclickroot",
        "com.zhiqupk.root.global",
        "com.alephzain.framaroot",
        "de.robv.android.xposed.installer",
        "com.roapps.bai.duroo"
    };

    /**
     * Packages matched the same way by checkForRootCloakers.
     */
    static final String[] rootCloakerApks = {
        "com.devadvance.rootcloak",
        "com.devadvance.rootcloakplus",
        "com.zachspong.temprootremovejb",
        "com.amphoras.hidemyroot",
        "com.amphoras.hidemyrootadfree",
        "com.formyhm.hiderootPremium",
        "com.formyhm.hideroot",
        "com.tsng.hidemyapplist",
        "com.superthomaslab.rootessentials"
    };

    /**
     * Absolute paths that checkSuperuserFile tests only for existence.
     */
    private static final String[] suPaths = {
        "/system/app/Superuser.apk",
        "/system/xbin/su",
        "/system/bin/su",
        "/system/su",
        "/sbin/su",
        "/su",
        "/system/bin/.ext/.su",
        "/system/usr/we-need-root/su-backup"
    };

    /**
     * Tries three sources in turn: the os.version property, the com.cyanogenmod.android system
     * feature, then the first line of /proc/version. isGoing stops the later sources once one
     * matches. A null os.version makes containsCyanogen throw, and the catch turns that into false
     * without reading the later sources.
     */
    private static boolean checkForCyanogenInVersion(final Context context) {

        boolean isGoing = true;
        boolean result = false;
        BufferedReader reader = null;

        try {
            final String version = System.getProperty("os.version");

            if (containsCyanogen(version)) {
                isGoing = false;
                result = true;
            }

            if (isGoing && context.getPackageManager().hasSystemFeature("com.cyanogenmod.android")) {
                isGoing = false;
                result = true;
            }

            if (isGoing) {
                // Only one line is read; 256 is the buffer size in chars.
                reader = new BufferedReader(new FileReader("/proc/version"), 256);
                result = containsCyanogen(reader.readLine());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Case-sensitive substring tests. Because "mod" is tested too, any text containing it counts:
     * a version string with "modified" returns true.
     */
    private static boolean containsCyanogen(final String str) {
        return str.contains("cyanogenmod") || str.contains("cyanogen") || str.contains("mod");
    }

    /**
     * Lists the /system/bin entries whose lowercase name contains "app" or "process", scans each
     * with findPatterns and returns true at the first hit. A missing directory, a null listing or
     * an exception gives false.
     */
    private static boolean checkForPatternsInBinaries() {
        try {
            final File[] files;
            final File pathDir = new File("/system/bin");

            if (pathDir.exists() && pathDir.isDirectory()) {
                files = pathDir.listFiles(new BBRootFilenameFilter("app", "process"));

                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (findPatterns(files[i])) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Reads the file as text lines in the default charset and lowercases each line before looking
     * for four Xposed-related markers. A marker is found only if it lies inside one line. Any
     * IOException ends the scan as false, and the finally block closes both readers.
     */
    private static boolean findPatterns(final File file) {

        BufferedReader reader = null;
        FileReader fileReader = null;
        String line;

        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);

            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase(Locale.getDefault()).contains("xposed") ||
                        line.toLowerCase(Locale.getDefault()).contains("xresources") ||
                        line.toLowerCase(Locale.getDefault()).contains("xposedbridge") ||
                        line.toLowerCase(Locale.getDefault()).contains("de.robv")) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    /**
     * The try wraps the whole loop, so an exception from isPackageInstalled stops the scan and
     * returns false, even if later packages are installed.
     */
    private static boolean checkForRootApks(Context context) {
        try {
            for (String packageName : rootApks) {
                if (AndroidUtil.isPackageInstalled(packageName, context)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Same loop as checkForRootApks, run over rootCloakerApks, with the same behavior on
     * exceptions.
     */
    private static boolean checkForRootCloakers(Context context) {
        try {
            for (String packageName : rootCloakerApks) {
                if (AndroidUtil.isPackageInstalled(packageName, context)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Single-package lookup; any exception maps to false. checkForWinterboard works the same way.
     */
    private static boolean checkForSubstrate(final Context context) {
        try {
            return AndroidUtil.isPackageInstalled("com.saurik.substrate", context);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks for /system/lib entries whose name contains "substrate" or "cydia". The test is
     * files.length > 1, so at least two matches are needed and a single match returns false.
     */
    private static boolean checkForSubstrateOrCydiaLibs() {

        try {
            final File[] files;
            final File pathDir = new File("/system/lib");

            if (pathDir.exists() && pathDir.isDirectory()) {
                files = pathDir.listFiles(new BBRootFilenameFilter("substrate", "cydia"));

                return files != null && files.length > 1;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * The candidates are which through PATH, then /system/bin and /system/xbin. A candidate that
     * cannot be started is skipped, and if none starts the result is false.
     */
    private static boolean checkForSuWithWhich() {

        Process process;
        final String which = "which";
        final String[] paths = {which, "/system/bin/" + which, "/system/xbin/" + which};
        BufferedReader reader = null;

        // only the first "which" that can be executed decides the result
        for (String path : paths) {

            try {
                process = Runtime.getRuntime().exec(new String[] {path, "su"});
            } catch (Exception ignored) {
                continue;
            }

            try {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                // which prints a path only when it finds su, so an empty output stream means su
                // was not found.
                if (reader.readLine() == null) {
                    return false;
                }
            } catch (Exception ignored) {
                return false;
            } finally {
                // Closes the reader and destroys the child process whatever the outcome, before
                // the method returns.
                try {
                    reader.close();
                    process.destroy();
                } catch (Exception ignored) {
                }
            }

            return true;
        }

        return false;
    }

    private static boolean checkForWinterboard(final Context context) {

        try {
            return AndroidUtil.isPackageInstalled("com.saurik.winterboard", context);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * First needs more than one /system/app entry whose name contains "superuser". Otherwise it
     * returns true as soon as any of the fixed suPaths exists.
     */
    private static boolean checkSuperuserFile() {

        try {
            final File[] files;
            final File pathDir = new File("/system/app");

            if (pathDir.exists() && pathDir.isDirectory()) {
                files = pathDir.listFiles(new BBRootFilenameFilter("superuser"));

                if (files != null && files.length > 1) {
                    return true;
                }
            }

            for (String path : suPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Build.TAGS contains "test-keys" when the build was signed with test keys instead of release
     * keys.
     */
    private static boolean checkTestKeys() {
        final String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * The checks run only on the first call. The || chain stops at the first true, so later checks
     * such as the package queries run only when all earlier ones were negative.
     */
    public static boolean isRooted(final Context context) {

        if (mIsRooted == null) {
            mIsRooted = checkTestKeys() ||
                    checkSuperuserFile() ||
                    checkForSuWithWhich() ||
                    checkForPatternsInBinaries() ||
                    checkForRootApks(context) ||
                    checkForRootCloakers(context) ||
                    checkForCyanogenInVersion(context) ||
                    checkForSubstrate(context) ||
                    checkForWinterboard(context) ||
                    checkForSubstrateOrCydiaLibs();
        }

        return mIsRooted;
    }

    /**
     * Accepts a file name when its lowercase form in the default locale contains any of the given
     * patterns. The patterns are lowercase literals, so matching ignores case for ASCII names.
     * With no patterns it accepts nothing.
     */
    private static final class BBRootFilenameFilter implements FilenameFilter {

        private final String[] patterns;

        private BBRootFilenameFilter(final String... patterns) {
            this.patterns = patterns;
        }

        @Override
        public boolean accept(final File dir, final String name) {
            for (final String pattern : this.patterns) {
                if (name.toLowerCase(Locale.getDefault()).contains(pattern)) {
                    return true;
                }
            }
            return false;
        }
    }
}
