/*
 * Shows a dialog holding a QR code for a share link built from the given code and, when
 * AccountHelper returns a user, that user's id. The constructor sets up the layout, renders the
 * bitmap once into qrBitmap and shows it. A long press saves that same bitmap to the public
 * pictures folder and reports success or failure, and the cancel button dismisses the dialog. The
 * window is then centered and its width scaled to the screen.
 */
package net.teldemex.tg.function.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.huituan.www.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;

public class QrCodeDialog extends Dialog {
    Context context;
    ImageView qrImage;
    /**
     * Rendered once in the constructor and reused for both display and saving; null if encoding
     * failed.
     */
    Bitmap qrBitmap;

    public QrCodeDialog(Context context,String mcode) {
        super(context, R.style.qr_share_dialog);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dl_qr_share);

        qrImage = (ImageView) findViewById(R.id.image);
        // The uid parameter is added only when a user object exists; otherwise the link carries
        // just the code.
        if (AccountHelper.getUser(getContext()) != null)
            qrBitmap = createQrBitmap("http://www.deals.example/m.php?view=" + mcode + "&uid=" + AccountHelper.getUser(getContext()).id);
        else
            qrBitmap = createQrBitmap("http://www.deals.example/m.php?view=" + mcode);
        qrImage.setImageBitmap(qrBitmap);
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (saveBitmap(qrBitmap))
                    AppUtils.showMessage(getContext(), "保存成功");
                else
                    AppUtils.showMessage(getContext(), "保存失败");
                // Returning false marks the long press as not consumed.
                return false;
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Display metrics come from the Activity's window manager, so the context must be an
        // Activity; the width becomes 80% of the screen, e.g. 1080 pixels gives 864.
        DisplayMetrics d = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    // 获取二维码的bitmap
    private Bitmap createQrBitmap(String url) {
        Bitmap qrBit = null;
        try {
            // The code is rendered 150 dp square, converted to pixels for the device density.
            int width = cn.sharesdk.framework.utils.R.dipToPx(context, 150);
            int height = cn.sharesdk.framework.utils.R.dipToPx(context, 150);
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Zero margin drops the blank border so the code fills the bitmap, and the highest
            // error-correction level is requested.
            hst.put(EncodeHintType.MARGIN, 0);
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bm = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            // Each set cell becomes an opaque black pixel and each clear one opaque white, stored
            // row by row in a flat array at index y * width + x.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bm.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            qrBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width because the array holds rows back to back with no padding.
            qrBit.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // On encoding failure the trace is printed and the method returns null.
            e.printStackTrace();
        }
        return qrBit;
    }


    /**
     * Writes the bitmap as a quality-100 JPEG named by the current time in milliseconds under a
     * subfolder of the public pictures directory, then asks the media scanner to index it; returns
     * false only when opening or writing the file throws.
     */
    public boolean saveBitmap(Bitmap bitmapFile) {
        // 首先保存图片

        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "teldemex");
        // If mkdir fails, opening the file in the next step throws and the method returns false.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmapFile.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The scan lets gallery apps see the new file; its callback does nothing, so the return
        // value reflects only the file write.
        MediaScannerConnection.scanFile(
                context,
                new String[] { file.getPath() },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        return true;
    }


}
