/*
 * Reads hardware facts about the device and returns them as strings, numbers or flags. CPU clock
 * and processor details come from running cat on kernel files through getInfo, which keeps only
 * the first line of output. RAM size is read straight from /proc/meminfo, and the other facts come
 * from Android services, resources and the package manager. Most queries catch their own failures,
 * log them through Logger and return a fallback such as an empty string, null, "0GB", 0 or false.
 * No method changes any field, so calls can come in any order.
 */
package br.com.bb.android.api.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Classe helper para obter recursos do harware do aparelho
 */
public class HardwareUtil {

    private static final String TAG = HardwareUtil.class.toString();

    /**
     * Each path below is passed to this cat binary as its argument rather than opened directly, so
     * the file's contents arrive on the process's standard output.
     */
    private static String CAMINHO_ARQUIVO_CAT = "/system/bin/cat";

    private static String CAMINHO_CPU_INFO = "/proc/cpuinfo";

    private static String CLOCK_INFO_CURRENT = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";

    private static String CLOCK_INFO_MIN = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

    private static String CLOCK_INFO_MAX = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * Recupera a clock atual da cpu
     *
     * @return clock atual formatado.
     */
    public static String getCPUCurrentClock() {
        // Returns the first line of the file, or an empty string if the process cannot be started.
        return getInfo(new String[] {CAMINHO_ARQUIVO_CAT, CLOCK_INFO_CURRENT});
    }

    /**
     * Recupera a Informação do processador formatado.
     *
     * @return informação da CPU formatada
     */
    public static String getCPUInfo() {
        // Only the first line of /proc/cpuinfo reaches removeDotsAndSpaces, so the result is the
        // value part of that one "name : value" line.
        return removeDotsAndSpaces(getInfo(new String[] {CAMINHO_ARQUIVO_CAT, CAMINHO_CPU_INFO}));
    }

    /**
     * Recupera o Clock máximo que a CPU pode assumir.
     */
    public static String getCPUMaxClock() {
        return getInfo(new String[] {CAMINHO_ARQUIVO_CAT, CLOCK_INFO_MAX});
    }

    /**
     * Recupera o Clock mínimo que a CPU pode assumir.
     */
    public static String getCPUMinClock() {
        return getInfo(new String[] {CAMINHO_ARQUIVO_CAT, CLOCK_INFO_MIN});
    }

    /**
     * Runs the command, collects its standard output in 1024-byte reads and returns the first
     * line; every result, including an empty one, is logged at warning level.
     */
    private static String getInfo(String[] command) {
        String comando = "";
        try {
            ProcessBuilder cmd = new ProcessBuilder(command);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                comando = comando + new String(buffer);
            }
            in.close();
            // Splitting on '\n' cuts the reply to one line, so "1200000\n" becomes "1200000". If
            // an IOException is thrown before this point, the unsplit text gathered so far is
            // returned instead.
            String[] retorno = comando.split("\n");
            if (retorno.length > 0) {
                comando = retorno[0];
            }
        } catch (IOException e) {
            Logger.warningWithThrowable(TAG, "CPU Clock Error", e);
        }
        Logger.warning(TAG, "Clock: " + comando);
        return comando;
    }

    /**
     * Recupera a memória RAM formatada.
     *
     * @param context
     * @return memoria ram formatada
     */
    public static String getRam(Context context) {
        String result = null;
        RandomAccessFile reader = null;

        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line of /proc/meminfo is read. Null is returned when the file cannot
            // be opened or read, and a failure while closing it is ignored.
            result = removeDotsAndSpaces(reader.readLine());
        } catch (IOException e) {
            Logger.warningWithThrowable(TAG, "Unable to get RAM Information", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Recuperar o uso de memória no momento.
     *
     * @param context
     */
    public static long getRamUsage(Context context) {
        try {
            // Returns MemoryInfo.availMem, the bytes the system reports as available now rather
            // than the bytes in use; any exception yields 0.
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem;
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, "Unable to get RAM Usage Information", e);
        }
        return 0l;
    }

    /**
     * Recupera a resolução da tela.
     *
     * @param context
     * @return resolução da tela no formato X_Y
     */
    public static String getResolution(Context context) {
        String result = null;

        try {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            // Joins the pixel width and height with an underscore, so 1080 by 1920 gives
            // "1080_1920"; null is returned if reading the metrics throws.
            result = displaymetrics.widthPixels + "_" + displaymetrics.heightPixels;
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, "Unable to get Resolution Information", e);
        }

        return result;
    }

    /**
     * Recupera o tamanho do armazenamento externo.
     *
     * @param context
     * @return tamanho do armazenamento externo formatado
     */
    public static String getSDExtern(Context context) {
        // Stays "0GB" when external storage is not mounted or StatFs throws.
        String result = "0GB";

        try {
            if (hasSDCard()) {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // Block size times block count is the total size of the volume, not its free
                // space; the long casts keep the product from overflowing int.
                long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getBlockCount();
                // Uses decimal gigabytes with truncation, so 31,999,999,999 bytes gives "31GB" and
                // anything under 1,000,000,000 bytes gives "0GB".
                result = (bytesAvailable / 1000 / 1000 / 1000) + "GB";
            }
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, "Unable to get Internal SD Information", e);
        }
        return result;
    }

    /**
     * Recupera o tamanho do armazenamento interno.
     *
     * @param context
     * @return tamanho do armazenamento interno formatado
     */
    public static String getSDIntern(Context context) {
        String result = "0GB";

        try {
            // Uses the same size calculation for the data partition, without a mount check.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getBlockCount();
            result = (bytesAvailable / 1000 / 1000 / 1000) + "GB";
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, "Unable to get Internal SD Information", e);
        }
        return result;
    }

    /**
     * Identifica se o dispositivo possui Camera.
     *
     * @param context
     */
    public static boolean hasCamera(Context context) {
        boolean result = false;

        try {
            // Asks the PackageManager for the feature flag, as the front-camera and NFC checks
            // below also do; any exception yields false.
            result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, "Unable to get Camera Information", e);
        }

        return result;
    }

    /**
     * Identifica se o dispositivo possui FrontCamera.
     *
     * @param context
     */
    public static boolean hasFrontCamera(Context context) {
        boolean result = false;

        try {
            result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, "Unable to get Front Camera Information", e);
        }

        return result;
    }

    /**
     * Identifica se o dispositivo possui NFC.
     *
     * @param context
     */
    public static boolean hasNFC(Context context) {
        boolean result = false;

        try {
            result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, "Unable to get NFC Information", e);
        }

        return result;
    }

    /**
     * Consulta se o dispositivo possui cartão de memória.
     */
    public static boolean hasSDCard() {
        // Counts only the MEDIA_MOUNTED state, so read-only or removed media return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Identifica se o dispositivo possui reconhecimento de voz.
     *
     * @param context
     */
    public static boolean hasSpeechReconizer(Context context) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities( new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            // True once at least one installed activity can handle ACTION_RECOGNIZE_SPEECH; a
            // query that throws yields false.
            if (activities.size() > 0) {
                result = true;
            }
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, "Unable to get Speech Recognizor Information", e);
        }
        return result;
    }

	/**
	 * Decides whether on-screen navigation keys are shown. If the framework defines the
	 * config_showNavigationBar boolean, the qemu.hw.mainkeys property overrides it: "1" gives
	 * false, "0" gives true, and any other value keeps the resource value. Without that resource,
	 * the result is true when there is no permanent menu key.
	 */
	public static boolean hasVirtualKeyboard(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if(id != 0) {
            String str = "";
            try {
                // SystemProperties is a hidden class, so it is reached by reflection. Any failure
                // is swallowed and leaves str empty, which lets the resource value decide.
                Class c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                str = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) { }
            boolean showNavigationBar = resources.getBoolean(id);
            if("1".equals(str)) {
                return false;
            } else if("0".equals(str)) {
                return true;
            } else {
                return showNavigationBar;
            }
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Verifica se o dispositivo possui root.
     */
    public static boolean isRooted(Context context) {
        return BBRootUtil.isRooted(context);
    }

    /**
     * Keeps the text between the first and second colon and trims it, so "MemTotal:  2048000 kB"
     * gives "2048000 kB"; text with no colon is only trimmed.
     */
    private static String removeDotsAndSpaces(String format) {
        String result = format;
        if (result.contains(":")) {
            result = result.split(":")[1];
        }
        return result.trim();
    }
}
