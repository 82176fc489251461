/*
 * Computes MD5 digests as hex text through HexDump.toHex, from a string's UTF-8 bytes, a byte
 * array, or a file read in 4096-byte chunks. The string and array paths throw RuntimeException on
 * failure, and the file path returns null.
 */
package com.melrenia.xysmartdr.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {

    /**
     * <p>计算给定字符串的MD5。
     * <p>Compute the MD5 for the given string.
     *
     * @param source 源字符串，为空时返回null
     * @return MD5 for the given string
     */
    public static String getStringMD5(String source) {
        // null, empty or whitespace-only input returns null instead of a digest; e.g. "  " trims
        // to length 0.
        if ((source != null) && (source.trim().length() >= 1)) {
            try {
                final String utf8Encoding = "UTF-8";
                return getMD5(source.getBytes(utf8Encoding));
            } catch (UnsupportedEncodingException ex) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new RuntimeException(ex.getMessage(), ex);
            }
        } else {
            return null;
        }
    }


    /**
     * 计算给定字节数组的MD5。
     * <p>Compute the MD5 for the given bytes.
     *
     * @param source 源字节数组，不能为空
     * @return MD5 result for the given bytes
     */

    public static String getMD5(byte source[]) {
        try {
            // MD5 is a MessageDigest algorithm every Java platform must provide; any exception
            // here, such as a null source, is rethrown as RuntimeException.
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            byte[] digest = messageDigest.digest(source);
            return HexDump.toHex(digest);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }


    /**
     * 基于流的MD5运算
     * */
    public static String getStreamMD5(String path) {
        String md5res = null;
        MessageDigest md5 = null;
        BufferedInputStream bis=null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(new FileInputStream(path));
            byte[] buffer = new byte[4096];
            int bytesReaded = 0;
            // read returns -1 at the end of the stream, which ends the loop; each chunk feeds only
            // the bytes actually read.
            while((bytesReaded=bis.read(buffer)) > 0){
                md5.update(buffer,0,bytesReaded);
            }
            bis.close();
            // The stream is closed once here and again in finally, and a second close has no
            // effect.
            md5res = HexDump.toHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(bis != null){
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return md5res;
    }
}
