package com.selnerex.kansyun.geek;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import cn.finalteam.galleryfinal.GalleryFinal;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.time.Duration;
import org.robolectric.shadows.ShadowSystemClock;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.login.AccountTestCase;

/** Seller-centre tests: log in through the drawer, then open the geek tab ("3") of MainActivity. */
public abstract class SellerCase extends AccountTestCase {
    protected static final String SELLER = "13900000001";

    /** Logs in and shows the seller tab once its shop info has arrived. */
    protected View sellerTab(String mobile, String password) {
        logIn(mobile, password);
        waitFor(() -> loggedInAs(mobile));
        returnTo(main);
        closeDrawer();
        click(main, R.id.tv_geek);
        if (!"1".equals(UserInfo.bean.getType())) {
            waitFor(() -> text(main, R.id.tv_shopname).length() > 0); // the shop info has arrived
        }
        settle(); // the tab's reply (Newjikedian) decides where its cells lead
        View tab = main.findViewById(R.id.gridview).getRootView();
        shadowOf(main).clearNextStartedActivities();
        return tab;
    }

    /** Slides the drawer shut as a finger would, and lets its animation end. */
    protected void closeDrawer() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        drawer.computeScroll();
        waitFor(() -> !drawer.isDrawerVisible(GravityCompat.START));
    }

    /** Taps cell i of the seller tab's grid. */
    protected void cell(int i) {
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        grid.getOnItemClickListener().onItemClick(grid, grid.getChildAt(i), i, 0);
        waitFor(() -> true);
    }

    /** Puts a picture in the folder the gallery stand-in picks from. */
    protected static File galleryPicture(String name) throws IOException {
        File dir = Files.createTempDirectory("gallery").toFile();
        dir.deleteOnExit();
        File png = new File(dir, name);
        png.deleteOnExit();
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(5, 5, 0xff0000);
        ImageIO.write(img, "png", png);
        System.setProperty(GalleryFinal.DIR_PROPERTY, dir.getPath());
        return png;
    }

    @After
    public void forgetGallery() {
        System.clearProperty(GalleryFinal.DIR_PROPERTY);
    }

    /** The shop row the server keeps for a shop id. */
    protected static JsonObject shop(String selId) {
        synchronized (server.data()) {
            return server.data().find("shops", "sel_id", selId);
        }
    }

    /** The text of the QR code a view shows, or null (ZXing core, as the scan stand-in decodes). */
    protected static String qrText(View v) {
        if (v.getWidth() == 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        for (int turn = 0; turn < 4; turn++) { // ZXing misses a few codes one way round (which ones depends on the server's port): a quarter turn reads them
            try {
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
            } catch (NotFoundException e) {
                px = quarterTurn(px, w, h);
                int t = w;
                w = h;
                h = t;
            }
        }
        return null;
    }

    /** The pixels of a w×h picture turned a quarter clockwise (an h×w picture). */
    protected static int[] quarterTurn(int[] px, int w, int h) {
        int[] turned = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                turned[x * h + h - 1 - y] = px[y * w + x];
            }
        }
        return turned;
    }
}
