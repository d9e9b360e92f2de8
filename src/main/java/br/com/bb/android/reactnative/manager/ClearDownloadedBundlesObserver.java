/*
 * On an app version change, deletes everything inside the downloaded-bundles folder under the
 * app's files directory, while the folder itself stays. Nothing happens if the folder is missing
 * or is not a directory.
 */
package br.com.bb.android.reactnative.manager;

import android.content.Context;

import br.com.bb.android.api.versionchange.VersionChange;
import br.com.bb.android.api.versionchange.VersionChangeObserver;
import br.com.bb.android.reactnative.R;
import br.com.bb.android.reactnative.Utils.FileUtil;

import logging.Logger;

import java.io.File;
import java.util.Arrays;

public class ClearDownloadedBundlesObserver implements VersionChangeObserver {

    private static final String TAG = "ClearDownloadedBundlesObserver";


    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * listFiles returns null for a plain file, so a file is simply deleted. Delete failures are
     * ignored.
     */
    private void deleteDir(File f) {
        File[] allContents = f.listFiles();
        if (allContents != null) {
            for (File file : allContents) {
                deleteDir(file);
            }
        }
        f.delete();
    }
    @Override
    public void onVersionChange(Context context, VersionChange versionChange) {
        String path = FileUtil.joinPathParts(context.getFilesDir().getAbsolutePath(),
                context.getResources().getString(R.string.folder_assets_bundles));
        File bundles = new File(path);
        if(!bundles.exists() || !bundles.isDirectory()) {
            return;
        }
        String[] children = bundles.list();
        if(children == null) {
            return;
        }
        // Each entry, file or folder, is logged and then removed recursively.
        Arrays.stream(children)
                .filter(it -> !".".equals(it)
                        && !"..".equals(it))
                .forEach(it -> {
                    File bundle = new File(bundles, it);
                    Logger.debugChunked(TAG,"Deleting folder " + bundle.getAbsolutePath());
                    deleteDir(bundle);
                });


    }
}
