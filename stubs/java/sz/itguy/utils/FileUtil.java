/* Stand-in for the wxlikevideo sample module (sz.itguy, never published): file helpers. */
package sz.itguy.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File f = new File(path);
        return f.isFile() && f.delete();
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
