/*
 * Keeps one widget's offline H5 resources in step with a server manifest and maps page URLs to
 * local copies. startUpdate lists local files and fetches the manifest on a worker thread.
 * manifestHandler parses it, diffs it by MD5 against the data directory and starts a second thread
 * that POSTs the wanted paths and saves the returned zip. resourceHandler extracts the zip,
 * deletes replaced or obsolete files, extracts again into the data directory and rebuilds the path
 * list. Each step reads lists filled by the one before, and both handlers share msgWhat and one
 * Looper, which release quits to end the session.
 */
package com.wellebex.h5update;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.utils.LogUtils;
import com.wellebex.winner.application.base.WinnerApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances must be created on a thread that has a Looper: both handlers use the no-argument
 * Handler constructor, which binds to the creating thread's Looper, and release quits that Looper.
 */
public class H5ResourceUpdateSession {
    /************************ 更新服务器相关 *************************/
    String logTag = "H5ResourceUpdateSession";
    // 组件ID
    String widgetId = "";
    // manifest.json 文件下载地址
    String manifestUrl = "https://manifest.example/data/mobile/manifest.json?id=" + widgetId;
    // 资源压缩包下载地址
    private String downloadUrl;
    // 版本号
    private String version = "";

    /**
     * Filled from the manifest's instId field and sent back, together with timestamp and version,
     * in the zip request body.
     */
    private String instId = "";
    // 时间戳
    private String timestamp = "";
    // 资源整体压缩包的本地文件名称
    private String zipName = "h5res.zip";
    // 下载成功时发送的消息标识
    int msgWhat = 0;

    /**
     * Field initialisers run before the constructor body, while widgetId is still empty, so the
     * constructor recomputes both directories and the manifest URL.
     */
    String tempDir = HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile() + "/h5resourceTemp" + widgetId;
    /**
     * dataDir is the live resource root; localPaths holds paths relative to it, and findLocalPath
     * prefixes them with it again.
     */
    String dataDir = HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile() + "/data/" + widgetId;

    // 从服务器端manifest.json 解析得到的文件资源 MD5列表（key为资源本地相对路径，value为md5值）
    private HashMap<String, String> remoteMd5Map = new HashMap<String, String>();

    // 本地资源列表(未经MD5校验)
    private ArrayList<String> localPaths = new ArrayList<String>();

    // h5资源目录下的本地资源文件列表(未经MD5校验)
    private ArrayList<File> localFiles = new ArrayList<File>();

    // 新加文件列表(需要当前的组件后台执行)
    private ArrayList<String> newFilePaths = new ArrayList<String>();
    // 需要替换的文件列表（和newFilePaths分开保存）
    private ArrayList<File> changedFiles = new ArrayList<File>();

    /**
     * 从webservice请求到manifest后，解析json，更新远程文件列表,然后触发下载压缩包的操作
     */
    Handler manifestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages carrying msgWhat start the next step; downloadFile sends one only
            // after the manifest is fully written to tempDir/manifest.
            if (msg.what == msgWhat) {
                LogUtils.d(logTag, " H5ManifestFile下载完成");
                //如果解析manifest文件失败 则不进行后续操作，并且要从H5ResourceUpdateSessionManager中移除不支持流式更新的组件id对应的H5ResourceUpdateSession
                if (!parseManifest(tempDir + "/manifest")) {
                    //解析失败说明对应的组件id不支持流式更新
                    LogUtils.d(logTag, " 组件ID " + widgetId + " 不支持流式更新，其对应的H5ResourceUpdateSession没有被加入到H5ResourceUpdateSessionManager中");
                    //还要删除其整个资源目录
                    LogUtils.d(logTag, " 组件ID " + widgetId + " 不支持流式更新，如果存在其正式资源目录，将被删除");
                    // A failed parse also covers a missing file or an empty files array; any
                    // resources already installed for this widget are removed from dataDir.
                    File file = new File(dataDir);
                    if (file.exists()) {
                        LogUtils.d(logTag, " 组件ID " + widgetId + " 不支持流式更新,删除其整体目录正式文件");
                        // deleteRecursively only empties the directory, so the following delete is
                        // what removes dataDir itself.
                        deleteRecursively(file);
                        file.delete();
                    }

                    H5ResourceUpdateSessionManager.getInstance().removeSession(widgetId);

                    //释放该会话的所有资源，包括关闭当前线程looper
                    release();
                    // release has already quit the Looper, so returning here keeps the diff and
                    // zip download from starting.
                    return;
                }

                // compareLocalFiles must finish before the download because buildManifestBody
                // sends the newFilePaths list that it fills.
                compareLocalFiles();
                // The network request runs off the Looper thread; its result comes back through
                // resourceHandler.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        downloadZip(resourceHandler);
                    }
                }).start();
            }
        }
    };

    /**
     * 解压缩完成的业务操作
     */
    Handler resourceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgWhat) {
                LogUtils.d(logTag, "H5资源压缩文件下载成功");

                LogUtils.d(logTag, "开始解压缩H5资源压缩文件到H5资源整体目录临时文件");

                // The first extraction lands in tempDir, which release deletes later along with
                // the zip and the manifest.
                unzipTo(tempDir);

                LogUtils.d(logTag, "增量更新---删除被替换和多余的H5资源正式文件");
                // Deleting before the second extraction removes files whose MD5 differed and files
                // no longer in the manifest; their replacements come from the zip.
                deleteChangedFiles();

                LogUtils.d(logTag, "增量更新---开始解压缩H5资源压缩文件到H5资源整体目录正式文件");
                // Entries are written over any files of the same name; the returned file count is
                // not used here.
                unzipTo(dataDir);

                // Rebuilds localPaths from dataDir so findLocalPath sees the new files; release
                // then ends the session.
                refreshLocalPaths();

                //释放该会话的所有资源，包括关闭当前线程looper
                release();

            }

        }
    };

    /**
     * 构造函数
     *
     * @param widgetId
     */

    public H5ResourceUpdateSession(String widgetId) {
        this.widgetId = widgetId;
        // The manifest URL comes from the app parameter h5_manifest_url followed by ?id= and the
        // widget id.
        manifestUrl = WinnerApplication.getInstance().getParamConfig().getString("h5_manifest_url") + "?id=" + this.widgetId;
        // For widgetId w1, tempDir is the files directory plus /h5resourceTemp and w1 with no
        // separator, while dataDir is the files directory plus /data/w1.
        tempDir = HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile() + "/h5resourceTemp" + widgetId;
        dataDir = HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile() + "/data/" + widgetId;
    }

    /**
     * 供外部调用的接口，开始当前组件id的更新操作
     */

    public void startUpdate() {
        //先删除本地上次进入H5资源更新到一半时失败时遗留下的临时目录
        File tmpDirFile = new File(tempDir);
        // File.delete removes only an empty directory, so a leftover tempDir that still holds
        // files stays; the manifest and zip downloads overwrite their files by name.
        if (tmpDirFile.exists()) {
            tmpDirFile.delete();
        }
        //刷新本地资源列表。保证本地资源目录是最新的。
        refreshLocalPaths();
        // The manifest is fetched on a new thread; downloadFile posts to manifestHandler, whose
        // code runs on the Looper thread that created this session.
        new Thread(new Runnable() {

            @Override
            public void run() {
                downloadFile(manifestUrl, tempDir, "manifest", manifestHandler);
            }
        }).start();

    }

    /**
     * 重置本地资源列表，以便保证完成解压缩后的操作
     */
    final void refreshLocalPaths() {
        // Cleared first because collectLocalPaths only appends; without this each refresh would
        // add duplicate entries.
        localPaths.clear();
        collectLocalPaths(dataDir);
    }


    /**
     * @param url       请求URL路径
     * @param filePath  保存文件目录
     * @param fileName  保存文件名称
     * @param msgHandle 下载完成后接收消息的handler，消息的what属性为msgWhat
     */
    public void downloadFile(String url, String filePath, String fileName, Handler msgHandle) {
        // Copies the response body to filePath/fileName in 1 KB chunks and posts msgWhat to
        // msgHandle only after the copy ends; on any exception it calls release instead, so no
        // message arrives and the session ends.
        InputStream in = null;
        FileOutputStream os = null;
        BufferedInputStream bis = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Only connecting is limited, to 5 seconds; no read timeout is set here.
            conn.setConnectTimeout(5 * 1000);
            in = conn.getInputStream();
            File dir = new File(filePath);
            // Creating the directory here is what makes tempDir exist for the later zip download.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            os = new FileOutputStream(file);
            bis = new BufferedInputStream(in);
            byte[] bytes = new byte[1024];
            int len;
            while ((len = bis.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }

            if (msgHandle != null) {
                Message m = msgHandle.obtainMessage();
                // what is set to msgWhat, the value both handlers check before acting.
                m.what = msgWhat;
                msgHandle.sendMessage(m);
            }
        } catch (IOException e) {
            e.printStackTrace();
            release();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 解析manifest文件，采用Google Gson API
     *
     * @return
     */

    public boolean parseManifest(String filePath) {

        // Returns false when the file cannot be opened, when its first JSON value is not an
        // object, or when it has no non-empty files array; manifestHandler then drops the widget.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }

        if (fis == null) {

            return false;
        }

        JsonObject rootObj;
        JsonArray files;
        try {
            // Only the first JSON value in the file is read; timestamp, instId, version and url
            // are optional and keep their previous values when absent.
            rootObj = new JsonStreamParser(new InputStreamReader(fis)).next().getAsJsonObject();

            if (rootObj.has("timestamp")) {

                timestamp = rootObj.get("timestamp").getAsString();
            }

            if (rootObj.has("instId")) {

                instId = rootObj.get("instId").getAsString();
            }

            if (rootObj.has("version")) {

                version = rootObj.get("version").getAsString();
            }

            if (rootObj.has("url")) {

                // url becomes downloadUrl, the base to which downloadZip appends ?id= and the
                // widget id.
                downloadUrl = rootObj.get("url").getAsString();
            }

            LogUtils.d(logTag, "H5ResourceUpdateURL==" + downloadUrl);

            if (!rootObj.has("files")) {

                return false;
            }
            files = rootObj.get("files").getAsJsonArray();

            if (files.size() == 0) {

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // fis cannot be null here because the null case has already returned.
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // Each entry maps its src path, relative to dataDir, to its md5; a repeated src keeps
            // the later md5.
            for (int i = 0; i < files.size(); i++) {
                JsonObject fileObj = files.get(i).getAsJsonObject();
                LogUtils.d(logTag, "src=" + fileObj.get("src").getAsString() + "     md5=" + fileObj.get("md5").getAsString());
                remoteMd5Map.put(fileObj.get("src").getAsString(), fileObj.get("md5").getAsString());
            }

            //成功解析完成后，告知H5ResourceUpdateSessionManager支持流式更新
            H5ResourceUpdateSessionManager.getInstance().addSession(widgetId, this);

            // Registration with the manager comes only after every entry is read, so a widget is
            // tracked only once its whole file list is loaded.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * 和本地H5资源文件MD5值比较
     */

    public void compareLocalFiles() {
        // Splits the manifest against dataDir into newFilePaths, the paths to request, and
        // changedFiles, the local files to delete before extraction. Example: the manifest has
        // a.js=m1 and b.js=m2; locally a.js hashes to m1, b.js to x, and c.js also exists.
        // newFilePaths becomes [b.js], changedFiles becomes [b.js, c.js], and a.js is left alone.
        try {
            //本地单独的资源目录不存在,创建，如果manifest中存在文件，表示全部是要直接新加到后台进行的
            File dataDirFile = new File(dataDir);
            // With no data directory yet, every manifest path is requested and nothing is marked
            // for deletion.
            if (!dataDirFile.exists()) {
                dataDirFile.mkdirs();
                if (remoteMd5Map.size() > 0) {
                    for (Map.Entry<String, String> entry : remoteMd5Map.entrySet()) {

                        String src = entry.getKey();
                        if (!newFilePaths.contains(src)) {
                            newFilePaths.add(src);
                            LogUtils.d(logTag, "H5资源整体目录正式文件第一次被创建   " + src + "这个文件是需要新加的");
                        }


                    }

                }
            } else {
                //如果H5资源整体目录存在，则和manifest中的每个文件对比

                collectLocalFiles(dataDir);

                if (remoteMd5Map.size() > 0) {


                    for (Map.Entry<String, String> entry : remoteMd5Map.entrySet()) {
                        String src = entry.getKey();

                        String md5 = entry.getValue();
                        // A src of js/app.js maps to dataDir/js/app.js.
                        File localFile = new File(dataDir + "/" + src);
                        // A missing file is only requested, since there is nothing to hash or
                        // delete.
                        if (!localFile.exists()) {
                            //只有本地单个文件不存在的情况，需要执行后台新加，此时不需要进行md5验证
                            if (!newFilePaths.contains(src)) {
                                newFilePaths.add(src);
                                LogUtils.d(logTag, localFile.getName() + "这个文件是需要新加的");
                            }
                            continue;
                        }

                        String localFileMD5 = H5ResourceMD5Utils.getInstance().getFileMD5(localFile);

                        // A mismatch both requests the file and schedules the old copy for
                        // deletion; deleteChangedFiles runs before the second extraction, so the
                        // new copy is what remains.
                        if (!localFileMD5.equals(md5)) {
                            LogUtils.d(logTag, localFile.getName() + "这个文件是需要被替换的，因为md5不同  " + "原md5=" + md5 + "   服务器给的md5=" + localFileMD5);

                            //此时加入需要新加的列表，并添加到需要删除的列表
                            if (!newFilePaths.contains(src)) {
                                newFilePaths.add(src);
                            }

                            if (!changedFiles.contains(localFile)) {
                                changedFiles.add(localFile);
                            }

                        } else {
                            LogUtils.d(logTag, localFile.getName() + "这个文件的本地MD5码和服务器给的MD5码是一致的" + "  md5=" + localFileMD5);
                        }
                    }
                }

                //如果本地整体资源目录存在且仍然存在文件（包括单个文件），和本地文件列表对比，不在manifest中的文件是后台新加文件中不需要的，需要执行清理
                if (localFiles.size() > 0) {
                    // Any local file whose absolute path matches no manifest entry is scheduled
                    // for deletion; with an empty remoteMd5Map the inner loop never runs and
                    // isExists stays true, so nothing is scheduled.
                    for (int i = 0; i < localFiles.size(); i++) {
                        boolean isExists = true;
                        File tmpFile = localFiles.get(i);
                        String tmpLocalPath = tmpFile.getAbsolutePath();
                        for (Map.Entry<String, String> entry : remoteMd5Map.entrySet()) {

                            String src = entry.getKey();
                            if (tmpLocalPath.equals(new File(dataDir + "/" + src).getAbsolutePath())) {
                                isExists = true;
                                break;
                            }
                            isExists = false;
                        }

                        if (!isExists) {
                            //远程的文件列表中没有该本地文件，因此此文件要加入到changedFiles
                            if (!changedFiles.contains(tmpFile)) {
                                changedFiles.add(tmpFile);
                            }
                        }
                    }

                }

            }
        } catch (IOException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 采集文件目录下的所有文件列表
     *
     * @param dirPath
     */

    public void collectLocalFiles(String dirPath) {
        // Appends every regular file under dirPath to localFiles, recursing into subdirectories;
        // directories themselves are not added and the list is not cleared first.
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            File[] files = dirFile.listFiles();
            if (files.length == 0) {
                LogUtils.d(logTag, "H5资源整体目录正式文件是空的!");

            } else {
                for (File f : files) {
                    if (f.isDirectory()) {
                        LogUtils.d(logTag, "当前本地文件夹:" + f.getAbsolutePath());
                        collectLocalFiles(f.getAbsolutePath());
                    } else {
                        LogUtils.d(logTag, "当前本地文件:" + f.getAbsolutePath());
                        localFiles.add(f);
                    }
                }
            }
        } else {
            LogUtils.d(logTag, "H5资源整体目录正式文件不存在!");

        }
    }

    /**
     * 下载资源文件压缩包
     */

    public void downloadZip(Handler handler) {
        // POSTs the JSON from buildManifestBody to downloadUrl with ?id= and the widget id; only a
        // 200 response is saved as tempDir/zipName and followed by a msgWhat message to handler.
        HttpURLConnection conn = null;
        OutputStream outStream = null;
        InputStream in = null;
        FileOutputStream fstream = null;
        try {
            // downloadUrl is set only by parseManifest, so this must run after a successful parse.
            URL url = new URL(downloadUrl + "?id=" + widgetId);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

            conn.setDoOutput(true);
            conn.setUseCaches(false);

            outStream = conn.getOutputStream();
            PrintWriter out = new PrintWriter(outStream);
            String postBodyData = buildManifestBody();
            out.print(postBodyData);
            out.flush();
            out.close();

            int httpCode = conn.getResponseCode();
            if (httpCode == 200) {
                // tempDir was created by downloadFile when the manifest was saved;
                // FileOutputStream does not create missing directories.
                fstream = new FileOutputStream(tempDir + "/" + zipName);
                in = conn.getInputStream();
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = in.read(buffer)) != -1) {
                    fstream.write(buffer, 0, len);
                }

                if (handler != null) {
                    Message m = handler.obtainMessage();
                    m.what = msgWhat;
                    handler.sendMessage(m);
                }
            }
        } catch (MalformedURLException e) {
            // On a malformed URL or an I/O error the session is released and resourceHandler gets
            // no message.
            e.printStackTrace();
            release();
        } catch (IOException e) {
            e.printStackTrace();
            release();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (conn != null) {
                conn.disconnect();

            }
        }

    }

    /**
     * Extracts tempDir/zipName into targetPath and returns the number of regular files written;
     * the result is 0 if the zip is missing or extraction fails before the first file.
     */
    public int unzipTo(String targetPath) {
        int count = 0;
        try {
            File zipFile = new File(tempDir + "/" + zipName);
            if (zipFile.exists()) {

                File file = new File(targetPath);

                if (!file.exists()) {
                    file.mkdirs();
                }
                //获得指定的压缩文件对象
                FileInputStream fin = new FileInputStream(zipFile);
                ZipInputStream zin = new ZipInputStream(fin);
                ZipEntry zin_entry;
                String filePath;
                FileOutputStream fio = null;
                byte data[] = new byte[1024];

                try {
                while ((zin_entry = zin.getNextEntry()) != null) {
                    filePath = zin_entry.getName();
                    // Entries whose names contain ../ are skipped one by one, and the rest of the
                    // archive is still extracted.
                    if (filePath.contains("../")) {
                        //判断是否有向上的操作符，如果有则认为压缩包不安全
                        LogUtils.e(logTag, "unsecurity zipfile!");
                        continue;
                    }

                    File targetFile = new File(targetPath + "/" + filePath);
                    // The parent directory is created on demand because an archive may list a file
                    // before its directory entry, or without one.
                    File dirFile = new File(targetFile.getParentFile().getPath());
                    if (zin_entry.isDirectory()) {
                        if (!targetFile.exists()) {
                            targetFile.mkdirs();
                        }
                        zin.closeEntry();

                    } else {
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }

                        int bit_count;
                        fio = new FileOutputStream(targetFile);
                        while (true) {
                            bit_count = zin.read(data);
                            if (bit_count == -1) {
                                break;
                            }

                            fio.write(data, 0, bit_count);
                        }

                        zin.closeEntry();
                        // Each output stream is closed after its entry; the finally block covers
                        // only a stream left open by an exception.
                        fio.close();
                        count++;
                    }
                }
                } finally {
                    if (fio != null) {
                        try {
                            fio.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    fin.close();
                    zin.close();
                }

                LogUtils.d(logTag, "H5资源压缩文件解压缩成功!------共解压出" + count + "个文件");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * 删除changedFiles中列出的本地文件
     */

    private void deleteChangedFiles() {
        // Deletes each scheduled file that still exists, leaving directories that become empty;
        // localPaths is rebuilt only when something was scheduled.
        if (changedFiles.size() > 0) {
            for (int i = 0; i < changedFiles.size(); i++) {
                File f = changedFiles.get(i);
                if (f.exists()) {
                    f.delete();
                    LogUtils.d(logTag, f.getName() + "本地H5资源文件删除成功!");
                }
            }

            //刷新本地资源列表。保证本地资源目录是最新的。
            refreshLocalPaths();
        }
    }

    /**
     * 构造向服务器校验更新的文件列表的json
     *
     * @return
     */

    private String buildManifestBody() {
        // Example: with newFilePaths [b.js] the body holds the manifest's timestamp, instId and
        // version plus files [b.js]; an empty list gives an empty files array.
        JSONObject rootObj = new JSONObject();

        try {
            rootObj.put("timestamp", timestamp);
            rootObj.put("instId", instId);
            rootObj.put("version", version);

            JSONArray files = new JSONArray();
            rootObj.put("files", files);

            if (newFilePaths.size() > 0) {
                for (int i = 0; i < newFilePaths.size(); i++) {
                    files.put(newFilePaths.get(i));
                }
            }
            LogUtils.d(logTag, "向服务器下载H5资源压缩包时的文件列表:" + rootObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootObj.toString();
    }

    /**
     * 采集本地文件目录下的全部文件相对路径列表，以供外部H5进行url匹配
     *
     * @param dirPath
     */

    public void collectLocalPaths(String dirPath) {
        // Stores each file's absolute path with dataDir removed, so a file at dataDir/js/app.js is
        // stored as /js/app.js with a leading slash; String.replace removes every occurrence of
        // dataDir in the path.
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            File[] files = dirFile.listFiles();
            if (files.length == 0) {
                LogUtils.d(logTag, "进入url匹配检查准备程序-----H5资源整体目录正式文件是空的!");

            } else {
                for (File f : files) {
                    if (f.isDirectory()) {
                        LogUtils.d(logTag, "进入url匹配检查准备程序-----当前本地文件夹路径:" + f.getAbsolutePath());
                        collectLocalPaths(f.getAbsolutePath());
                    } else {
                        LogUtils.d(logTag, "进入url匹配检查准备程序-----当前本地文件路径:" + f.getAbsolutePath());
                        localPaths.add(f.getAbsolutePath().replace(dataDir, ""));
                    }
                }
            }
        } else {
            LogUtils.d(logTag, "H5资源整体目录正式文件不存在!");

        }
    }

    /**
     * 根据外部给入的url，查找第一个以其结尾的本地相对路径，返回对应的全路径
     *
     * @param originURL 页面要求获取的资源路径
     * @return 本地路径信息(如果返回为空字符串表示该资源不存在本地)
     */

    public String findLocalPath(String originURL) {
        // Returns dataDir plus the first stored relative path that originURL ends with, or an
        // empty string. Example: a URL ending in /js/app.js matches /js/app.js and yields
        // dataDir/js/app.js; the first entry in list order wins, so /app.js listed earlier would
        // match that URL too.
        String localPath = "";

        LogUtils.d(logTag, "本地H5资源文件路径集合：" + localPaths.toString());

        for (int i = 0; i < localPaths.size(); i++) {
            if (originURL.endsWith(localPaths.get(i))) {
                LogUtils.d(logTag, "匹配到与url相同的文件地址： url:" + originURL + "  被匹配到的地址:" + localPaths.get(i));
                localPath = dataDir + localPaths.get(i);
                LogUtils.d(logTag, "返回的匹配地址全路径：" + localPath);
                break;
            }
        }

        if (TextUtils.isEmpty(localPath)) {
            LogUtils.d(logTag, "未找到任何与" + originURL + "匹配的本地文件地址");
        }
        return localPath;
    }

    /**
     * 持有的所有资源清理,包括停止当前Handler的Looper
     */
    public void release() {
        // Deletes tempDir with its manifest, zip and extracted copy, then quits the Looper both
        // handlers use, so messages posted afterwards are not delivered.
        if (manifestHandler != null) {
            LogUtils.d(logTag, "结束处理H5资源更新工作，关闭widgetID=" + widgetId + "线程的Looper");
            //清理临时文件夹下的文件
            File file = new File(tempDir);
            if (file.exists()) {
                LogUtils.d(logTag, "结束处理H5资源更新工作，删除widgetID=" + widgetId + "的临时目录");
                deleteRecursively(file);
                file.delete();
            }
            //关闭当前H5资源更新的线程的Looper
            manifestHandler.getLooper().quit();
        }
    }


    /**
     * Removes everything under f depth first but not f itself, which callers delete afterwards;
     * for a regular file listFiles returns null and the call does nothing.
     */
    private void deleteRecursively(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                if (!child.isDirectory()) {
                    if (child.exists()) {
                        deleteRecursively(child);
                        try {
                            child.delete();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    deleteRecursively(child);
                    try {
                        child.delete();
                    } catch (Exception e) {
                    }

                }
            }
        }
    }
}
