/*
 * File helpers that copy a file, append raw audio bytes to files under Constant.RootDirectory,
 * choose a non-clashing video file name and empty a directory. The I/O helpers catch exceptions
 * and log or print them instead of throwing.
 */
package com.renronor.idtma.util;

import com.renronor.idtma.util.constants.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
    /**
     * 复制文件
     * @param source 本地文件路径
     * @param target 目标文件路径
     */
    public static boolean copyFile(String source, String target) {
        File targetFile=new File(target);
        String parentPath=targetFile.getParent();
        File parentF=new File(parentPath);
        // Creates any missing parent directories so that opening the output stream can succeed.
        if (!parentF.exists()) {
            parentF.mkdirs();
        }
        // Try-with-resources closes both streams on every path. The file is copied in 1 KB chunks,
        // and the method returns false after logging any exception.
        try (FileInputStream input = new FileInputStream(new File(source));
             FileOutputStream output = new FileOutputStream(targetFile)) {
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, bytesRead);
            }
            return true;
        } catch (Exception e){
            IdsLog.d("Exception",e.getMessage());
        }
        return false;
    }

    /**
     * 保存录音文件
     * @param data
     * @param fileName
     */
    public static void saveAudio(byte[] data,String fileName, int len) {
        File saveFile = new File(Constant.RootDirectory + "/IDT-MA/"+fileName);
        // 获取文件流
        FileOutputStream fos;
        try {
            // Opens in append mode, so repeated calls add samples to the end of the same file.
            // Only the first len bytes of data are written.
            fos = new FileOutputStream(saveFile, true);
            fos.write(data, 0, len);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveAudio(byte[] data, int len) {
        File saveFile = new File(Constant.RootDirectory + "/mic1.pcm");
        // 获取文件流
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(saveFile, true);
            fos.write(data, 0, len);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveAudio(byte[] data, int len, String name) {
        File saveFile = new File(Constant.RootDirectory + "/" + name);
        // 获取文件流
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(saveFile, true);
            fos.write(data, 0, len);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查文件名称，若重名则自动添加序号
     * @param fileName 传入的视频文件名称
     * @return 返回最终命名的文件名称
     */
    public static String getNewFileName2(String fileName,String[] existingNames){
        // When the name has an extension, it counts the existing names that contain the name with
        // ".mp4" removed. For example, "a.mp4" against ["a.mp4", "a(1).mp4"] gives a count of 2,
        // which produces "a(2).mp4".
        int position  = fileName.lastIndexOf(".");
        String postfix = fileName.substring(position+1);
        int count = 0;

        if(position != -1){
            String prefix = fileName.substring(0, position);
            for (int i = 0; i < existingNames.length; i++) {
                String k = existingNames[i];
                k = k.replace(".mp4", "");
                String name = fileName.replace(".mp4", "");
                if (k.contains(name)) {
                    count++;
                }
            }
            if (count > 0) {
                fileName = prefix+"("+count+")."+postfix;
            }
        }else{
            // When the name has no dot, only exact matches count, and each match appends "(count)"
            // to the current name. For example, "clip" against ["clip"] becomes "clip(1)".
            for (int i = 0; i <existingNames.length ; i++) {
                if(fileName.equals(existingNames[i])){
                    count++;
                    fileName=fileName+"("+count+")";
                }
            }

        }
        return  fileName;
    }

    /**

     * @return void

     * @Description 清除指定目录下文件

     */

    public static void cleanCustomCache(String filePath) {
        File file = new File(filePath);
// 清除目录下所有文件
        deleteFilesByDirectory(file);

    }

    /**

     * @param directory

     * @Description 清除文件夹中文件

     */

    private static void deleteFilesByDirectory(File directory) {
        // A null, missing or non-directory path does nothing. Only direct children are deleted,
        // and File.delete does not remove a subdirectory that still has files in it.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
}
