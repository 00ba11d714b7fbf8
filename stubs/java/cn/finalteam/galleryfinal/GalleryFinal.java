/* Stand-in for the GalleryFinal library (not served by any registry). There is no picker screen: a pick takes the newest
   images from a folder, the system property "galleryfinal.dir" or else the device's external Pictures folder (searched
   a few levels deep). "Camera" takes the newest image there too. A forced crop (edit + crop + force crop) is applied to
   the picked image. Results arrive on the main thread. */
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Answers each open call from a background thread that lists image files under the folder, newest
 * first by modification time, then posts either the picked PhotoInfo list or an error text to the
 * callback.
 */
public class GalleryFinal {

    public static final String DIR_PROPERTY = "galleryfinal.dir";

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config, false, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config, true, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config, false, callback);
    }

    private static void pick(final int requestCode, FunctionConfig config, final boolean multi,
                             final OnHanlderResultCallback callback) {
        // A null config falls back to the one inside the CoreConfig given to init, else to none.
        final FunctionConfig fc = config != null ? config
                : coreConfig != null ? coreConfig.functionConfig : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = folder();
                final List<PhotoInfo> result = new ArrayList<PhotoInfo>();
                String error = null;
                try {
                    List<File> images = new ArrayList<File>();
                    collect(dir, 3, images);
                    Collections.sort(images, new Comparator<File>() {
                        @Override
                        public int compare(File a, File b) {
                            return Long.compare(b.lastModified(), a.lastModified());
                        }
                    });
                    if (multi) {
                        int max = fc != null && fc.mutiSelectMaxSize > 0 ? fc.mutiSelectMaxSize : Integer.MAX_VALUE;
                        List<String> paths = new ArrayList<String>();
                        if (fc != null) {
                            // Kept selections whose files still exist come first, and their paths
                            // are skipped below; e.g. max 3, selected a (exists) and b (gone),
                            // newest c, a, d gives a, c, d.
                            for (PhotoInfo p : fc.selected) {
                                if (result.size() < max && new File(p.getPhotoPath()).isFile()) {
                                    result.add(p);
                                    paths.add(new File(p.getPhotoPath()).getAbsolutePath());
                                }
                            }
                        }
                        for (File f : images) {
                            if (result.size() >= max) break;
                            if (!paths.contains(f.getAbsolutePath())) result.add(new PhotoInfo(f.getAbsolutePath()));
                        }
                    } else if (!images.isEmpty()) {
                        String path = images.get(0).getAbsolutePath();
                        if (fc != null && fc.enableEdit && fc.enableCrop && fc.forceCrop) path = crop(path, fc);
                        result.add(new PhotoInfo(path));
                    }
                    if (result.isEmpty()) error = "No image in " + dir;
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback drops the result.
                        if (callback == null) return;
                        if (failure != null) callback.onHanlderFailure(requestCode, failure);
                        else callback.onHanlderSuccess(requestCode, result);
                    }
                });
            }
        }, "GalleryFinal").start();
    }

    private static File folder() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null && dir.length() > 0) return new File(dir);
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static void collect(File dir, int depth, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                if (depth > 0 && !f.getName().startsWith(".")) collect(f, depth - 1, out);
            } else if (f.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                out.add(f);
            }
        }
    }

    /** Centre-crops to the configured aspect (square, or cropWidth:cropHeight) and scales to the configured size. */
    private static String crop(String path, FunctionConfig fc) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) throw new IOException("Cannot decode " + path);
        int w = src.getWidth();
        int h = src.getHeight();
        int outW = fc.cropWidth;
        int outH = fc.cropSquare ? fc.cropWidth : fc.cropHeight;
        float aspect = fc.cropSquare ? 1f : outW > 0 && outH > 0 ? (float) outW / outH : (float) w / h;
        int cw = w;
        // E.g. square 500 on 4000x3000: aspect 1, ch 4000 exceeds 3000, so a 3000x3000 square from
        // x 500 is cut, then scaled to 500x500.
        int ch = Math.round(w / aspect);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * aspect);
        }
        Bitmap cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        if (outW > 0 && outH > 0) cropped = Bitmap.createScaledBitmap(cropped, outW, outH, true);
        File out;
        if (fc.cropReplaceSource) {
            out = new File(path);
        } else {
            File base = coreConfig != null ? coreConfig.context.getCacheDir() : new File(path).getParentFile();
            File dir = new File(base, "galleryfinal");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        }
        OutputStream os = new FileOutputStream(out);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        return out.getAbsolutePath();
    }
}
