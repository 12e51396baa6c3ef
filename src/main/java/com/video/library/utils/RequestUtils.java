/*
 * Static helpers for request signing and small file I/O. createSign builds a canonical string from
 * sorted query and body maps plus a key, then hashes it with md5. getAndroidId keeps a device id
 * in an app-private file. It reads the file with readFile2String and saves with write, falling
 * back from the file to the system id to a random UUID. closeIO and isEmpty support the other
 * methods.
 */
package com.video.library.utils;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.video.library.BaseApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class RequestUtils {

    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        try {
            // An IOException from one element ends the loop, so later elements stay open.
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorted query pairs follow "__QUERY::" and sorted body pairs follow "__BODY::", each written
     * as k=v&, then "__KEY::" and the key are added. For example, query {b=2, a=1}, an empty body
     * and key K give "__QUERY::a=1&b=2&__BODY::__KEY::K", which is then hashed. Pairs with an
     * empty key or value are skipped. The query's "sign" key is left out, but a body "sign" key is
     * kept.
     */
    public static String createSign(Map<String, String> param, Map<String, String> body, String key) {
        StringBuffer sign = new StringBuffer();
        sign.append("__QUERY::");
        Map<String, String> data = new TreeMap<>(param);
        for (Map.Entry<String, String> en : data.entrySet()) {
            String k = en.getKey();
            // String.valueOf turns a null value into the text "null", which is not empty and is
            // therefore signed.
            String v = String.valueOf(en.getValue());
            if (!RequestUtils.isEmpty(k) && !RequestUtils.isEmpty(v) && !"sign".equals(k)) {
                sign.append(k);
                sign.append('=');
                sign.append(v);
                sign.append('&');
            }
        }
        sign.append("__BODY::");
        data = new TreeMap<>(body);
        for (Map.Entry<String, String> en : data.entrySet()) {
            String k = en.getKey();
            String v = String.valueOf(en.getValue());
            if (!RequestUtils.isEmpty(k) && !RequestUtils.isEmpty(v)) {
                sign.append(k);
                sign.append('=');
                sign.append(v);
                sign.append('&');
            }
        }

        sign.append("__KEY::");
        sign.append(key);
        return RequestUtils.md5(sign.toString()).toLowerCase();
    }

    /**
     * Returns 32 lowercase hex characters of the MD5 of the default-charset bytes; it returns null
     * for null input or when MD5 is unavailable.
     */
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        byte[] bytes = s.getBytes();
        String digestHexStr = null;
        if (bytes != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
                byte messageDigest[] = digest.digest();
                // Create Hex String
                if (messageDigest != null) {
                    StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
                    for (byte b : messageDigest) {
                        String hexStr = Integer.toHexString(0xFF & b);
                        // A byte such as 0x0a gives "a", so it is padded to "0a" to keep two
                        // characters per byte.
                        if (hexStr.length() == 1)
                            hexStr = 0 + hexStr;
                        hexString.append(hexStr);
                    }
                    digestHexStr = hexString.toString();
                }

                //clear MD5
                digest.reset();
            } catch (Exception e) {
                Log.e("MD5Utils", "get file md5 failed", e);
            }
        }
        return digestHexStr;
    }

    public static  boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


    /**
     * 获取设备id
     * @return
     */
    public static String getAndroidId(){
        String did = "";
        File didfile = new File(BaseApp.getContext().getFilesDir(), "did.bat");
        try {
            if (didfile.exists()) {
                did = readFile2String(didfile);

                // An empty or unreadable file falls through to a new lookup.
                if (!TextUtils.isEmpty(did)) {
                    return did;
                }
            }

            did = Settings.System.getString(BaseApp.getContext().getContentResolver(), Settings.System.ANDROID_ID);
            if (!TextUtils.isEmpty(did)){
                Log.i("AppConfig", "use android_id as device id.");
                write(didfile, did);
                return did;
            }
        } catch (Throwable ignores) {
            Log.e("AppConfig", "get device id failed.", ignores);
        }
        // This is reached when the system id is empty or any step above threw.
        did = UUID.randomUUID().toString();
        Log.i("AppConfig", "generate uuid...");
        write(didfile, did);
        return did;
    }

    /**
     * Replaces the file's contents; errors are printed and not passed on.
     */
    public static void write(final File f, final String msg) {
        BufferedWriter osr = null;
        try {
            osr = new BufferedWriter(new FileWriter(f));
            osr.write(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (osr != null) {
                try {
                    osr.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Lines are joined with "\r\n", and the last separator is removed, so a file holding "abc\n"
     * returns "abc". It returns null for a null file or a read error.
     */
    public static String readFile2String(File file) {
        if (file == null) return null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
            // 要去除最后的换行符
            int len = sb.length();
            return sb.delete(Math.max(len - 2, 0), len).toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(reader);
        }
        return null;
    }
}
