/*
 * Immutable holder pairing a React Native JS bundle loader with its bundle type, file path and
 * name, exposed through getters.
 */
package br.com.bb.android.reactnative.manager;

import com.facebook.react.bridge.JSBundleLoader;

import java.io.File;

public class BundleLoaderInfo {

    private final JSBundleLoader jsBundleLoader;
    private final BundleType bundleType;
    private final String path;
    private final String bundleName;

    public BundleLoaderInfo(JSBundleLoader jsBundleLoader, BundleType bundleType, String path, String bundleName) {
        this.jsBundleLoader = jsBundleLoader;
        this.bundleType = bundleType;
        this.path = path;
        this.bundleName = bundleName;
    }

    private File getBundleFolder() {
        // Parent directory of the bundle file; null when the path has no parent segment.
        return new File(path).getParentFile();
    }

    private boolean isImage(String fileName) {
        String[] imageExtensions = { "png", "jpeg", "jpg", "webp",
                "bmp", "heic", "heif","avif"
        };

        // Lowercasing first makes the check case-insensitive, so PHOTO.PNG matches; the match is a
        // plain suffix test without a dot.
        String fileNameLowercased = fileName.toLowerCase();
        for (String extension : imageExtensions) {
            if (fileNameLowercased.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public BundleType getBundleType() {
        return bundleType;
    }

    public JSBundleLoader getJsBundleLoader() {
        return jsBundleLoader;
    }

    public String getPath() {
        return path;
    }
}
