/*
 * Small stream helpers used together for downloads. openStream sets up an HttpURLConnection as a
 * GET with 3-second connect and read timeouts and returns its input stream. copyToFile writes a
 * stream into a file, and readText reads a stream into one String. Both of those wrap the given
 * stream and close the wrapper through closeAll in a finally block, which also closes the stream
 * that was passed in.
 */
package io.stream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * 文件操作工具类
 */
public class IoUtils {

    public static final String TAG = "l";

    /**
     * 静默关闭
     * @param closeableArr 任意个需关闭的流
     */
    public static void closeAll(Closeable... closeableArr) {
        // Null entries are skipped and each close gets its own try, so one failing stream does not
        // stop the rest from being closed.
        for (Closeable closeable : closeableArr) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取链接的输入流
     * @param connection HTTP链接
     * @return InputStream
     * @throws IOException 链接异常，权限异常等
     */
    public static InputStream openStream(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
        connection.setReadTimeout(3000);
        connection.setConnectTimeout(3000);
        connection.setDoInput(true);
        connection.setRequestProperty("accept", "*/*");
        connection.setRequestProperty("connection", "Keep-Alive");
        // Connection and read failures surface as IOException from here or getInputStream; the
        // caller then owns the returned stream.
        connection.connect();
        return connection.getInputStream();
    }

    /**
     * 转存到文件
     * @param localFile 接收转存结果文件
     * @param inputStream 输入流
     * @return File
     */
    public static File copyToFile(File localFile, InputStream inputStream) {
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream2 = null;
        try {
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            inputStream2 = new BufferedInputStream(inputStream);
            outputStream = new BufferedOutputStream(new FileOutputStream(localFile));
            // Copies 10240 bytes at most per pass and writes only the count read returned, so a
            // short final chunk is not padded.
            byte[] data = new byte[10 * 1024];
            int read = -1;
            while ((read = inputStream2.read(data)) != -1) {
                outputStream.write(data, 0, read);
                outputStream.flush();
            }
            inputStream2.close();
            outputStream.close();
            // Any exception lands in the catch and the method returns null, leaving whatever part
            // of the file was already written on disk.
            return localFile;
        } catch (Exception e) {
            LogCallbacks.logError(TAG, e);
        } finally{
            closeAll(inputStream2, outputStream);
        }
        return null;
    }

    /**
     * 将输入流的内容读出来
     * @param inputStream 输入流
     * @return String
     */
    public static String readText(InputStream inputStream) {
        String result = null;
        BufferedReader reader = null;
        try {
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and nothing re-adds them, so input "a\nb" yields
                // "ab".
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(reader);
        }
        // Null means reading failed; an empty stream yields an empty string instead.
        return result;
    }
}
