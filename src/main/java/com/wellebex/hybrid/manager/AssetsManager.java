/*
 * Copies the app's bundled asset folders into a private document directory and unpacks zip
 * packages into a target directory. The constructor finds the document root and runs init at once.
 * init copies the "hybrid" and "www" asset trees into its "assets" subfolder through
 * copyAssetFiles. copyAssetFiles walks a tree by first trying each child as a file with copyFile,
 * and recurses into the child as a folder when that asset cannot be opened. extractASRC needs no
 * instance and uses buildEntryPath to decide where each entry is written.
 */
package com.wellebex.hybrid.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.wellebex.hybrid.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AssetsManager {
    private final static String TAG = AssetsManager.class.getName();
    private final String baseUrl;
    private final Context context;

    /**
     * Points at <docRoot>/assets; whether this directory exists decides if init copies again.
     */
    private File assetsRoot = null;
    private boolean debug = false;

    public AssetsManager(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context can NOT be null");

        this.context = context;
        // getDir returns the app-private directory and creates it when absent; its path becomes
        // baseUrl.
        File docDir = context.getDir("docRoot", 0);
        // baseUrl 指向Activity中WebView中的文档根目录,目前为data/data/<packageName>/<dir>下面
        baseUrl = docDir.getPath();

        assetsRoot = new File(baseUrl, "assets");
        // init runs while debug is still false, because setDebug can only be called on the
        // finished object, so here copying depends only on whether assetsRoot exists.
        init();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取webView的根目录
     *
     * @return 调试模式下为android_asset,否则为文档根目录
     */
    public String getBaseUrl() {
        // baseUrl 指向Activity中WebView中的文档根目录
        // 如：file:///android_asset
        if (debug) {
            // Debug mode returns this bare name, not a filesystem path like the other branch.
            return "android_asset";
        }
        return baseUrl;

    }

    /**
     * 获取assets的绝对路径,目前为data/data/<packageName>/<dir>/assets
     *
     * @return 返回值的path格式如: /data/data/<packageName>/<dir>/assets
     */
    public String getAssetsPath() {
        return assetsRoot.getAbsolutePath();
    }

    @SuppressWarnings("unused")
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @SuppressWarnings("unused")
    public boolean isDebug() {
        return debug;
    }



    /**
     * 初始化,将系统hybrid资源文件和www中的文件拷贝到应用路径里
     */
    private void init() {
        // The first successful copy creates assetsRoot, so later constructions skip the copy while
        // that directory exists, and files already there are not refreshed.
        if (debug || !assetsRoot.exists()) {
            // 拷贝hybrid目录
            copyAssetFiles(context.getAssets(), "hybrid", assetsRoot.getAbsolutePath() + File.separator + "hybrid");
            // 拷贝www目录
            copyAssetFiles(context.getAssets(), "www", assetsRoot.getAbsolutePath() + File.separator + "www");
        }
    }

    /**
     * 从assets 目录中复制整个文件夹内容
     *
     * @param assetManager 用于读取assets 目录内容
     * @param oldPath      原始路径
     * @param newPath      目标路径
     */
    public static void copyAssetFiles(AssetManager assetManager, String oldPath, String newPath) {
        // Null arguments make the call a silent no-op.
        if (assetManager == null || oldPath == null || newPath == null) {
            return;
        }
        try {
            // 获取文件列表
            String fileNames[] = assetManager.list(oldPath);
            // An empty listing is treated as a single file, copied into newPath under the last
            // segment of oldPath; if it also cannot be opened, the exception ends in the outer
            // catch and is only printed.
            if (fileNames.length == 0) {
                // 判断为文件时
                copyFile(assetManager, oldPath, newPath);

            } else {
                // 判断为文件夹时,逐个尝试按文件复制,失败时按子目录递归复制
                for (String fileName : fileNames) {
                    try {
                        // Example: for "www" holding "css/a.css", copyFile("www/css", dest) fails
                        // to open the folder, so the catch recurses with ("www/css", dest/css),
                        // which then writes dest/css/a.css.
                        copyFile(assetManager, oldPath + File.separator + fileName, newPath);
                    } catch (Exception e) {
                        copyAssetFiles(assetManager, oldPath + File.separator + fileName, newPath + File.separator + fileName);
                    }
                }

            }
        } catch (Exception e) {
            // Listing and file failures at this level are printed, not rethrown, so a partial tree
            // may remain.
            e.printStackTrace();
        }

    }

    /**
     * 复制单个文件
     *
     * @param assetManager Asset资源文件包
     * @param sourcePath   源文件名
     * @param targetPath   目标文件夹
     */
    private static void copyFile(AssetManager assetManager, String sourcePath, String targetPath) throws Exception {
        // targetPath is a directory, and the file keeps the source's last segment, e.g.
        // "www/css/a.css" into "/d" gives "/d/a.css".
        File targetFile = new File(targetPath, getFileName(sourcePath));
        Log.i("AssetsManager", "copy file '" + sourcePath + "' to '" + targetFile.getAbsolutePath() + "'");

        File parent = targetFile.getParentFile();
        // An existing target is deleted so createNewFile starts from an empty file; otherwise any
        // missing parent folders are created.
        if (targetFile.exists()) {
            targetFile.delete();
        } else if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        try {
            // A creation failure returns without throwing, so the caller counts it as done and
            // does not recurse.
            targetFile.createNewFile();
        } catch (IOException e) {
            // 无法创建目标文件时直接返回
            return;
        }

        InputStream inputStream;

        try {
            inputStream = assetManager.open(sourcePath);
        } catch (IOException e) {
            // 无法打开时视为文件夹,删除已创建的文件并交由调用方处理
            targetFile.delete();
            // Throwing here is the signal copyAssetFiles uses to treat the source as a folder; the
            // empty placeholder is removed first so a directory of that name can be created.
            throw new Exception(e.getMessage(), e);
        }
        // 不是文件夹时，复制文件
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(targetFile);
        } catch (FileNotFoundException ignore) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            return;
        }

        // 拷贝
        try {
            // Copies in 4 KB chunks. On a read or write error the partial file is deleted.
            byte[] buffer = new byte[4 * 1024];
            int read = inputStream.read(buffer);
            while (read > 0) {
                fos.write(buffer, 0, read);
                fos.flush();

                read = inputStream.read(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            try {
                fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 获得路径中的文件名
     *
     * @param path 路径
     * @return 路径中最后一段非空名称,路径为空时返回随机名称
     */
    private static String getFileName(String path) {
        // A random UUID is the fallback name when the path is null or has no non-blank segment.
        String name = UUID.randomUUID().toString();
        if (path == null) {
            return name;
        }
        // Splits on "/" and keeps the last non-blank trimmed segment: "www/css/a.css" gives
        // "a.css", "pages/" gives "pages".
        String[] s = path.split("[\\/]");
        for (int i = 0; i < s.length; i++) {
            if (s[i].trim().length() > 0) {
                name = s[i].trim();
            }
        }
        return name;
    }


    /**
     * 解压asrc压缩包(zip文件格式)
     *
     * @param zipFilePath    需要解压的文件路径
     * @param targetFilePath 解压到该路径
     */
    public static void extractASRC(String zipFilePath, String targetFilePath) throws IOException {
        //get zip file
        ZipFile zipFile = new ZipFile(zipFilePath);
        try {
            //get entries
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            //define buffer
            byte[] buffer = new byte[1024 * 4];
            //define count
            int count;

            while (entries.hasMoreElements()) {
                //get the entry of zip file
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                //check entry name
                if (entryName.contains("../")) {
                    //illegal entry(../ crossing directory)
                    LogUtils.e(TAG, "unsecurity zipfile!");
                    continue;
                }

                //if not directory and under res/, write to file
                if (!entry.isDirectory() && entryName.startsWith("res/")) {
                    //build output file path
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(buildEntryPath(targetFilePath, entryName)));
                    // An IOException from any entry leaves the method; files already written stay
                    // on disk and later entries are not processed.
                    try {
                        BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        try {
                            while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
                                outputStream.write(buffer, 0, count);
                            }
                        } finally {
                            //close stream
                            bis.close();
                        }
                    } finally {
                        outputStream.close();
                    }
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * Maps an entry name onto the target directory: every segment but the last becomes a folder,
     * created if missing, and the last becomes the file name; ("/t", "res/img/a.png") creates
     * "/t/res/img" and returns "/t/res/img/a.png".
     */
    private static File buildEntryPath(String targetFilePath, String entryNamePath) {
        String[] split = entryNamePath.split("/");
        File fin = new File(targetFilePath);
        if (split.length >1) {
            for (int i = 0; i < split.length - 1; i++) {
                fin = new File(fin, split[i]);
            }
        }
        if(!fin.exists()){
            fin.mkdirs();
        }

        return new File(fin, split[split.length-1]);
    }
}
