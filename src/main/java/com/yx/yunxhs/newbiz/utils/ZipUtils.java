package com.yx.yunxhs.newbiz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Every exception is printed and rethrown as a RuntimeException, so the caller learns that the
     * archive may be partial.
     */
    public static void ZipFolder(String srcFileString, String zipFileString) {
        try {
            //创建ZIP
            ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(
                    new File(zipFileString)));
            //创建文件
            File file = new File(srcFileString);

            //压缩
            ZipFiles(file.getParent() + File.separator, file.getName(),
                    outZip);
            //完成和关闭
            outZip.finish();
            outZip.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    /**
     * 压缩文件和文件夹
     */
    private static void ZipFiles(String folderPath, String filePath,
                                 ZipOutputStream zipOutputSteam) {
        if (zipOutputSteam == null)
            return;
        try {
            File file = new File(folderPath + filePath);
            if (file.isFile()) {
                // The entry name is the path relative to the parent of the zipped source, so the
                // folder structure is kept in the archive.
                ZipEntry zipEntry = new ZipEntry(filePath);
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    zipOutputSteam.putNextEntry(zipEntry);
                    int len;
                    byte[] buffer = new byte[4096];

                    while ((len = inputStream.read(buffer)) != -1) {
                        zipOutputSteam.write(buffer, 0, len);
                    }
                } finally {
                    // The stream is closed even if writing fails, in which case closeEntry is
                    // skipped.
                    inputStream.close();
                }

                zipOutputSteam.closeEntry();
            } else {
                //文件夹
                String fileList[] = file.list();
                //没有子文件时写入空目录
                if (fileList.length <= 0) {
                    // A trailing separator marks the entry as a directory.
                    ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                    zipOutputSteam.putNextEntry(zipEntry);
                    zipOutputSteam.closeEntry();
                }
                //子文件和递归
                for (int i = 0; i < fileList.length; i++) {
                    ZipFiles(folderPath, filePath + "/" + fileList[i], zipOutputSteam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


}
