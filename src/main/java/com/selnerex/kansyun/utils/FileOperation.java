/*
 * Writes image, background and voice bytes into a "cm" folder, reads the saved image back, and
 * deletes a log subfolder tree. FILE_NAME and VOICE_FILE_NAME are fixed once when the class loads,
 * so within one process every saveImg and saveVoiceFile call overwrites the same file. getImg,
 * isExist, fileUri and saveImg all address FOLDER + FILE_NAME. saveBgFile instead creates a new
 * timestamped file on each call.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类功能描述:存储图片、语音文件到文件夹.
 */
public class FileOperation {
    /**
     * Read once at class initialisation. FOLDER and the file names below are derived from it and
     * never change afterwards.
     */
    public static String sdFile = Environment.getExternalStorageDirectory().getPath();
    public static final String FOLDER = sdFile + "/cm/";
    /**
     * The timestamp is taken when the class loads, not per save.
     */
    public static final String FILE_NAME = System.currentTimeMillis() + "_img.png";
    public static final String VOICE_FILE_NAME = System.currentTimeMillis() + "_audio.amr";

    /**
     * 读取SD卡文件夹中保存的图片
     * * @return 图片文件的字节
     */
    public byte[] getImg() {
        FileInputStream inputStream = null;
        ByteArrayOutputStream outStream = null;
        // When storage is not mounted, outStream stays null and the method returns an empty array.
        if (isSDCardExist()) {
            try {
                // If the file is missing, this constructor throws before outStream is assigned.
                // That case is swallowed and ends in the empty array.
                inputStream = new FileInputStream(new File(FOLDER + FILE_NAME));
                outStream = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int i = 0;
                // Copies in 1024-byte chunks. A 2500-byte file reads 1024, 1024, then 452 bytes,
                // and then -1 ends the loop.
                while ((i = inputStream.read(temp)) != -1) {
                    outStream.write(temp, 0, i);
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (outStream == null) {
            return new byte[0];
        }
        // ByteArrayOutputStream.close has no effect, so the bytes are still available after the
        // finally block. A read error partway through returns only what was read before it.
        return outStream.toByteArray();
    }

    public static File saveBgFile(Context context, Bitmap bmp) {
        String filePath = "";
        //如果外部储存可用
        if (isSDCardExist()) {
            // Falls back to the app's internal files directory when external storage is
            // unavailable.
            filePath = Environment.getExternalStorageDirectory() + "/cm/";
        } else {//获得应用内部文件目录
            filePath = context.getFilesDir() + "/cm/";
        }

        // A fresh millisecond timestamp on each call, so background files accumulate instead of
        // overwriting each other.
        String fileName = System.currentTimeMillis() + "_bg.png";

        File file = new File(filePath);
        if (!file.exists()) {
            // mkdir creates only the last path level. If the parent is missing, it fails, the
            // stream open throws, and the method returns null.
            file.mkdir();
        }

        File picFile = new File(file, fileName);
        try {

            FileOutputStream fos = new FileOutputStream(picFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The File is returned only when the write succeeded.
        return picFile;

    }

    /**
     * 保存图片到SD卡文件夹
     */
    public static File saveImg(Context context, byte[] photo) {
        String filePath = "";
        FileOutputStream outputStream = null;
        File file = null;
        if (isSDCardExist()) {
            filePath = FOLDER + FILE_NAME;
        } else {
            filePath = context.getFilesDir() + "/cm/" + FILE_NAME;
        }
        // Writing happens only when external storage is mounted. Otherwise the method returns
        // null.
        if (isSDCardExist()) {
            try {
                File dirs = new File(FOLDER);// 判断文件夹是否存在，不存在则创建
                if (!dirs.exists()) {
                    dirs.mkdirs();// 生成文件夹
                }
                // file is assigned before the stream opens and reset to null if the write fails.
                file = new File(filePath);
                outputStream = new FileOutputStream(file);
                outputStream.write(photo);
                outputStream.flush();
            } catch (FileNotFoundException e) {
                file = null;
            } catch (IOException e) {
                file = null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }


    /**
     * 保存语音文件到SD卡文件夹
     */
    public static File saveVoiceFile(byte[] data) {
        // Returns null when storage is not mounted. On a write error it returns null.
        String filePath = FOLDER + VOICE_FILE_NAME;
        FileOutputStream outputStream = null;
        File file = null;
        if (isSDCardExist()) {
            try {
                File dirs = new File(FOLDER);//  判断文件夹是否存在，不存在则创建
                if (!dirs.exists()) {
                    // mkdirs also creates any missing parent directories.
                    dirs.mkdirs();// 生成文件夹
                }
                file = new File(filePath);
                outputStream = new FileOutputStream(file);
                outputStream.write(data);
                outputStream.flush();
            } catch (FileNotFoundException e) {
                file = null;
            } catch (IOException e) {
                file = null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }

    /**
     * Filled by deleteDirs. Every entry appears after its parent directory, which lets rootDelete
     * remove children first.
     */
    private ArrayList<File> m_dirs;

    /*
    * 遍历所有的文件
    * */
    private void visitAll(File tempRoot) {
        // listFiles returns null for a plain file or an unreadable path, which ends the recursion
        // there.
        File[] temp = tempRoot.listFiles();//提取当前目录所有的文件和文件夹
        if (temp != null) {
            List<File> fileList = Arrays.asList(temp);
            m_dirs.addAll(fileList);
            for (int i = 0; i < fileList.size(); i++) {
                visitAll(fileList.get(i));
            }
        }
    }

    public void rootDelete() {
        if (m_dirs != null) {
            // Removes entries from the end so files go before the directories that hold them,
            // since File.delete only removes empty directories. For example, [log, a, b.txt,
            // a/c.txt] deletes a/c.txt, b.txt, a, then log.
            for (int i = m_dirs.size() - 1; i >= 0; i--) {
                File temp = m_dirs.remove(i);
                temp.delete();
            }
        }
    }

    public void deleteDirs() {
        m_dirs = new ArrayList<File>();
        // FOLDER already ends in "/". java.io.File collapses the doubled separator.
        File tempRoot = new File(FOLDER + "/log/");
        m_dirs.add(tempRoot);
        // If the log folder does not exist, only the root is in the list, and its delete simply
        // returns false.
        visitAll(tempRoot);
        rootDelete();
    }

    /**
     * 判断文件是否存在
     * * @return true 存在 /false 不存在
     */
    public boolean isExist() {
        boolean isExist = false;
        if (isSDCardExist()) {
            // Reports false whenever external storage is not mounted, even if the file is present.
            isExist = new File(FOLDER + FILE_NAME).exists() ? true : false;
        }
        return isExist;
    }

    /**
     * * @return file 绝对路径
     */
    public String fileUri() {
        String url = null;
        // Returns null when external storage is not mounted. The path is returned whether or not
        // the file exists.
        if (isSDCardExist()) {
            File file = new File(FOLDER + FILE_NAME);
            url = file.getAbsolutePath();
        }
        return url;
    }

    /**
     * 检测是否存在SD卡 SD卡是否可用
     */
    public static boolean isSDCardExist() {
        // Only MEDIA_MOUNTED counts. A read-only mount is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
