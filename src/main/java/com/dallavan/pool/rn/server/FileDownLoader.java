/*
 * Downloads a file over HTTP with the Apache client and reports the outcome as a status code plus
 * an optional file. execDownload calls execRequest, which sends a form-encoded POST when
 * parameters are given and a GET otherwise, and can make the request conditional on a
 * last-modified time. On a 200 reply the body stream goes to generateFile, which writes it to
 * disk. Each call builds its own client, so no state is shared between calls.
 */
package com.dallavan.pool.rn.server;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateUtils;

/**
 * 下载工具类，用来执行请求返回状态码
 */
public class FileDownLoader {
    private static final String TAG = "FileDownLoader";

    /**
     * Marks a local failure; -1 is never a real HTTP status, so callers can tell it apart from any
     * server reply.
     */
    public static final int STATUS_CODE_ERROR = -1;
    public static final int STATUS_CODE_OK = HttpURLConnection.HTTP_OK;
    public static final int STATUS_CODE_CACHE = HttpURLConnection.HTTP_NOT_MODIFIED;

    private static final String IF_MODIFIED_SINCE = "If-Modified-Since";
    private static final String LAST_MODIFIED = "Last-Modified";

    /**
     * Pairs the outcome code with the saved file; file is non-null only when statusCode is 200.
     */
    public static class FileDownloadResult {
        public int statusCode;
        public File file;

        FileDownloadResult(int code, File f) {
            statusCode = code;
            file = f;
        }

        @Override
        public String toString() {
            return "FileDownloadResult{" +
                    "statusCode=" + statusCode +
                    ", file=" + file +
                    '}';
        }
    }

    /**
     * 生成文件
     */
    private File generateFile(String path, InputStream is) throws Exception {
        FileOutputStream fos = null;
        File f = null;
        if (is != null) {
            try {
                if (!TextUtils.isEmpty(path)) {
                    f = new File(path);
                    // Bytes are written to path + ".tmp" and moved onto path only once the stream
                    // ends, so the target is left untouched while copying.
                    File tmp = new File(path + ".tmp");
                    if (!f.getParentFile().isDirectory()) {
                        f.getParentFile().mkdirs();
                    }
                    int b;
                    fos = new FileOutputStream(tmp);
                    // 数组 每次读取 1024个
                    byte[] buf = new byte[1024];
                    while ((b = is.read(buf)) != -1) {
                        fos.write(buf, 0, b);
                        fos.flush();
                    }
                    // Nulling fos after closing it stops the finally block from closing it a
                    // second time.
                    fos.close();
                    fos = null;
                    // 如果指定文件夹下有匹配的文件名，先删除
                    if (f.exists()) {
                        f.delete();
                    }
                    if (!tmp.renameTo(f)) {
                        throw new IOException("rename to targetPath error!");
                    }
                } else {
                    throw new IOException("not to have targetPath error!");
                }
            } finally {
                // The input stream is closed on every path, including when writing or renaming
                // throws.
                is.close();
                if (fos != null) {
                    fos.close();
                }
            }
        }
        // Returns null when is is null, without touching the path.
        return f;
    }

    /**
     * 执行文件下载任务
     */
    public FileDownloadResult execDownload(String url, long lastModified, String savedFilePath, ArrayList<NameValuePair> paramsList, ArrayList<Pair<String, String>> headers) {
        HttpResponse response = execRequest(url, lastModified, paramsList, headers);
        int statusCode;
        File f;
        if (response != null) {
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == STATUS_CODE_OK) {// 200
                try {
                    f = generateFile(savedFilePath, response.getEntity().getContent());
                } catch (Exception e) {
                    Log.e(TAG, "execDownload error:" + e.getMessage());
                    f = null;
                }
                // A 200 whose body could not be saved becomes STATUS_CODE_ERROR, so OK always
                // comes with an existing file.
                return f != null && f.exists() ? new FileDownloadResult(statusCode, f) : new FileDownloadResult(STATUS_CODE_ERROR, null);
            } else if (statusCode == STATUS_CODE_CACHE) {// 304
                // 304 answers the If-Modified-Since header: nothing is downloaded and the file is
                // null.
                return new FileDownloadResult(statusCode, null);
            } else {
                // Any other status, such as 404, is passed through unchanged with no file.
                return new FileDownloadResult(statusCode, null);
            }
        } else {
            // A null response means execRequest failed before getting a reply.
            return new FileDownloadResult(STATUS_CODE_ERROR, null);
        }


    }

    /**
     * 执行requests
     *
     * @param lastModified --long:判断是否过期的标志   long类型的数字
     */
    public HttpResponse execRequest(String url, long lastModified, ArrayList<NameValuePair> paramsList, ArrayList<Pair<String, String>> headers) {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpUriRequest request;
            // 有参数时用 POST，否则用 GET
            boolean hasParams = paramsList != null && paramsList.size() > 0;
            if (hasParams) {
                HttpPost post = new HttpPost(url);
                request = post;
                try {
                    // 把post参数设置进去
                    post.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, the POST is still sent, but with no body.
                    Log.d(TAG, "execRequest:" + e.toString());
                }
            } else {
                request = new HttpGet(url);
            }
            // 设置头信息
            // 头信息为空的话则自定义一个
            if (headers == null) {
                headers = new ArrayList<>();
            }
            // 有 lastModified 时添加 If-Modified-Since 头
            if (lastModified > 0) {
                // For example, lastModified 0 adds no header, while a positive millisecond time is
                // formatted by DateUtils as an HTTP date in GMT and appended to the caller's own
                // headers list.
                Date lastDate = new Date(lastModified);
                headers.add(new Pair<>(IF_MODIFIED_SINCE, DateUtils.formatDate(lastDate)));
            }

            if (headers != null && headers.size() > 0) {
                for (Pair<String, String> item : headers) {
                    // setHeader replaces any earlier value with the same name, so a later pair
                    // wins over an earlier duplicate.
                    request.setHeader(item.first, item.second);
                }
            }

            // The response entity is left open for execDownload to read.
            return client.execute(request);
        } catch (UnknownHostException e) {
            Log.d(TAG, "execRequest:" + e.toString());
        } catch (Exception e) {
            Log.d(TAG, "execRequest:" + e.toString());
        }
        // Any failure, including an unknown host, is logged and turned into null.
        return null;
    }

}
