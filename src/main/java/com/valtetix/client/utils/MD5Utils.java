/*
 * Computes a file's MD5 digest as a lowercase 32-character hex string. The file is streamed
 * through a DigestInputStream in 1 KB reads, so it is never held in memory whole. The method
 * returns null if MD5 is unavailable or the file cannot be opened or read.
 */
package com.valtetix.client.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 计算文件的MD5
     *
     * @param file 需要获取MD5的本地文件
     * @return 文件的MD5
     */
    public static String md5ForFile(File file) {
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            //适用于大文件，不会造成内存溢出
            FileInputStream inputStream = new FileInputStream(file);
            //使用 DigestInputStream
            try (DigestInputStream digestInputStream = new DigestInputStream(inputStream, md)) {

                byte[] buffer = new byte[1024];
                //read的过程中进行的md.update(input, 0, nRead); 计算
                while (digestInputStream.read(buffer) > 0) ;
                md = digestInputStream.getMessageDigest();
            }
            byte[] resultByteArray = md.digest();//此处返回byte[]数组
            //将byte[]数组转化为32位16进制数
            StringBuilder result = new StringBuilder(resultByteArray.length * 2);
            for (byte b : resultByteArray) {
                // Values under 0x10 get a leading zero so every byte yields two digits; for
                // example, 0x0A prints as "a" and becomes "0a".
                if ((((int) b) & 0xff) < 0x10) {
                    result.append("0");
                }
                // Masking with 0xff turns a negative byte such as -1 into 255, which prints as
                // "ff" rather than "ffffffff".
                result.append(Integer.toHexString(((int) b) & 0xff));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }


}
