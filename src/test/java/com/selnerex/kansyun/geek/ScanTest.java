package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnerex.kansyun.R;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The seller scans a buyer's coupon code from the seller tab; the result screen shows the server's answer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends SellerCase {

    @After
    public void restoreCoupon() {
        synchronized (server.data()) {
            server.data().find("coupons", "code", "CP0001").addProperty("status", "1");
        }
    }

    /** A camera frame (NV21) showing the QR code of a text. */
    private static byte[] frame(String text, int size) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[size * size * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                nv21[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    /** A camera frame (NV21) showing a square picture the server serves (the shop QR card), turned a quarter `turns` times. */
    private static byte[] frame(BufferedImage card, int turns) {
        int n = card.getWidth();
        int[] px = card.getRGB(0, 0, n, n, null, 0, n);
        for (int t = 0; t < turns; t++) {
            px = quarterTurn(px, n, n);
        }
        byte[] nv21 = new byte[n * n * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < n * n; i++) {
            nv21[i] = (byte) (px[i] & 0xff);
        }
        return nv21;
    }

    /** Scans a square frame that the server refuses: the scan screen stays and says why. */
    private String refused(int size, byte[]... frames) throws Exception {
        ShadowToast.reset();
        click(main, R.id.ll_saoma);
        ScanActivity scan = next(main, ScanActivity.class);
        ZXingView view = (ZXingView) scan.findViewById(R.id.zxingview);
        for (byte[] frame : frames) { // one at a time, as the camera hands them: the view drops a frame while it reads another
            view.decodeFrame(frame, size, size);
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "QRCodeView".equals(t.getName())));
            shadowOf(Looper.getMainLooper()).idle(); // the read's answer, posted to the main thread, is taken
        }
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(scan.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aBuyersCouponIsRedeemedOnceByItsCode() throws Exception {
        sellerTab(SELLER, "seller123");
        waitFor(() -> main.findViewById(R.id.ll_saoma).isShown());
        click(main, R.id.ll_saoma);
        ScanActivity scan = next(main, ScanActivity.class);
        String shown = draw(scan, "scan");
        assertTrue(shown, shown.startsWith("扫描二维码 | 将优惠券二维码放入框内，即可自动扫描"));
        ((ZXingView) scan.findViewById(R.id.zxingview)).decodeFrame(frame("CP0001", 240), 240, 240);
        waitFor(scan::isFinishing);
        QrcodeResultActivity result = next(scan, QrcodeResultActivity.class);
        assertEquals("核销成功：优惠10元", text(result, R.id.tv_result));
        draw(result, "scan-result");
        synchronized (server.data()) {
            assertEquals("2", server.data().find("coupons", "code", "CP0001").get("status").getAsString());
        }

        assertEquals("该券已使用", refused(240, frame("CP0001", 240)));
        assertEquals("该券还未被领取", refused(240, frame("CP0003", 240)));
        assertEquals("无效的券码", refused(240, frame("CP0002", 240)));
        // the shop's own QR card (the shop page's address) is no coupon code
        BufferedImage card = ImageIO.read(new URL("http://127.0.0.1:" + server.port() + "/index.php?g=home&m=page&a=qrcode&sel_id=1"));
        // ZXing misses a few codes one way round (which ones depends on the server's port): the card is turned as a hand would
        assertEquals("无效的券码", refused(card.getWidth(), frame(card, 0), frame(card, 1), frame(card, 2), frame(card, 3)));
    }
}
