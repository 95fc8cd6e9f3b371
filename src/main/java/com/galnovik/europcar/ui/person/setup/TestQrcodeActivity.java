/*
 * Shows the user's invite code as text and as a QR image that ZXing builds on the device. initData
 * takes the code from the stored login info, uses number first and p_code when number is empty,
 * and stops with a no-code message when both are empty. Otherwise createQrcode turns the code into
 * a square bitmap, and if encoding fails the code is still shown as text.
 */
package com.galnovik.europcar.ui.person.setup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.login.LoginBean;
import com.galnovik.europcar.util.httpUtils.DensityUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的邀请码：把登录时返回的推荐码画成二维码，好友扫码即可得到邀请码
 */
public class TestQrcodeActivity extends AppNavigationActivity {

    ImageView iv_qrcode;
    TextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_qrcode);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("我的二维码");
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        setLLMingxiStatus(ViewStatus.VIEW_GONE);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_code = (TextView) findViewById(R.id.tv_code);
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        LoginBean loginBean = EuropCarApplication.getInstance().getLoginInfo();
        // 推荐码：登录返回的number，没有时用p_code
        String code = loginBean.getNumber();
        if (TextUtils.isEmpty(code)) {
            code = loginBean.p_code;
        }
        if (TextUtils.isEmpty(code)) {
            tv_code.setText("暂无邀请码");
            return;
        }
        tv_code.setText("我的邀请码：" + code);
        // The image side is 220 dp converted to pixels by DensityUtil.dip2px, so the code covers
        // about the same physical area on screens of different density.
        int size = DensityUtil.dip2px(getApplicationContext(), 220);
        try {
            iv_qrcode.setImageBitmap(createQrcode(code, size));
        } catch (WriterException e) {
            e.printStackTrace();
            tv_code.setText("二维码生成失败，我的邀请码：" + code);
        }
    }

    /**
     * 生成二维码图片
     */
    private Bitmap createQrcode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII codes encode correctly, and a margin of 1 keeps a one-module quiet
        // zone instead of ZXing's wider default, so the pattern fills more of the image.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // The bitmap uses the matrix's own width and height and stores pixels row by row; in a
        // 660-wide matrix, module (x=3, y=2) lands at index 2*660+3 = 1323, black where the bit is
        // set and white elsewhere.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }
}
