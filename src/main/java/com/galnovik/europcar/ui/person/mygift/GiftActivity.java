/*
 * Shows the refer-a-friend screen: the invitation code from the intent, the first gift the server
 * returns, and a share button. initData requests "/my/giveRequest". onUichangeAfter fills the
 * money, title, rule and validity texts from the reply's first entry, and onUiError shows a toast
 * for any failed request. Tapping share saves the share_logo image to a new file through
 * saveImageToGallery and registers it with the gallery. It then passes the file path and the share
 * link to OnekeyShare. The link is built once, when the activity is constructed, from the
 * logged-in user's uid, and the two inner bean classes describe the reply.
 */
package com.galnovik.europcar.ui.person.mygift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.share.OnekeyShare;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GiftActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    TextView share;
    ImageView share_logo;
    TextView tv_money;
    TextView tv_youhui_title;
    TextView tv_youhui_content;
    TextView tv_end_time_title;

    String imagePath;
    /**
     * Built during construction, so the login info must already exist when the activity is
     * created; the uid is appended as the last path segment.
     */
    String url = "http://wap.rentals.example/car/index.php/share/shareregister/uid/" + EuropCarApplication.getInstance().getLoginInfo().getUid();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("推荐有礼");
        // A missing "code" extra shows as the text "null", because string concatenation turns a
        // null reference into that word.
        String code = getIntent().getStringExtra("code");
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        setLLMingxiStatus(ViewStatus.VIEW_GONE);
        share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(this);
        TextView yaoqingma = (TextView) findViewById(R.id.yaoqingma);
        yaoqingma.setText("邀请码 : " + code);
        share_logo = (ImageView) findViewById(R.id.share_logo);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_youhui_title = (TextView) findViewById(R.id.tv_youhui_title);
        tv_youhui_content = (TextView) findViewById(R.id.tv_youhui_content);
        tv_end_time_title = (TextView) findViewById(R.id.tv_end_time_title);
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        HttpManager.getHttpMangerInstance(this, getApplicationContext()).actionTuiJianData("/my/giveRequest");
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                // One share is set up per tap, and the same link serves as the title link, content
                // link and site link.
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                String productUrl = url;
                oks.setTitle("六六租车");
                oks.setTitleUrl(productUrl);
                oks.setText("分享推荐有礼");
                // 将分享图保存到相册后作为分享图片
                share_logo.setDrawingCacheEnabled(true);
                // With the cache enabled, getDrawingCache returns a bitmap of the logo view as it
                // is currently drawn.
                Bitmap bm = share_logo.getDrawingCache();
                // Each tap writes a new file, so repeated shares leave one saved image per tap.
                imagePath = saveImageToGallery(this, bm);

                oks.setImagePath(imagePath);
                oks.setUrl(productUrl);
                oks.setSite("六六租车");
                oks.setSiteUrl(productUrl);

                // Share outcomes are only printed to standard output; a completed share does
                // nothing further.
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        System.out.println("分享失败");
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        System.out.println("取消分享");
                    }
                });


                // 启动分享GUI
                oks.show(getApplicationContext());
                break;

        }
    }


    /**
     * Writes bmp to a new file in a folder under the external storage root, adds it to the system
     * image store and asks the media scanner to index it, then returns the file's path. Write and
     * insert errors are printed and not rethrown, so the path is returned even if the file could
     * not be written.
     */
    public String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name comes from the current time, e.g. 1234567890123 gives "1234567890123.png", so
        // files from separate taps get distinct names unless written in the same millisecond.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest the compressor accepts.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            // Adds a gallery entry for the file with fileName as its title and no description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getPath())));
        return file.getPath();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {

        if (command.equals("/my/giveRequest")) {
            // The reply to this command is expected to be a GiftActivityBean; HttpManager supplies
            // it as a plain Object.
            GiftActivityBean bean = (GiftActivityBean) res;
            // Only the first gift is shown; with no gifts the page keeps its empty fields.
            if (bean.getData() == null || bean.getData().isEmpty()) {
                return;
            }
            tv_money.setText(bean.getData().get(0).getMoney());
            // The title joins the first gift's type with the number of all gifts, e.g. type "A"
            // with three entries gives "A(3张)".
            tv_youhui_title.setText(bean.getData().get(0).getType() + "(" + bean.getData().size() + "张)");
            tv_youhui_content.setText(bean.getData().get(0).getRule());
            String day = bean.getData().get(0).getDay();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // An empty starttime means no date range, so the day text is shown as it is; otherwise
            // both start and end are read as whole seconds.
            if (bean.getData().get(0).getStarttime().equals("")) {
                tv_end_time_title.setText(day);

            } else {
                // Seconds become milliseconds for Date, e.g. "86400" gives 86400000. Long.valueOf
                // throws NumberFormatException for text that is not a whole number. The dates are
                // formatted as yyyy-MM-dd in the device's default time zone.
                long startMillis = Long.valueOf(bean.getData().get(0).getStarttime()).longValue() * 1000;
                long endMillis = Long.valueOf(bean.getData().get(0).getEnd_time()).longValue() * 1000;
                tv_end_time_title.setText("有效时间: " + formatter.format(new Date(startMillis)) + "  至  " + formatter.format(new Date(endMillis)));
            }
        }
    }

    @Override
    public void onUiError(String command, String error) {
        // Shown for any failed command, since the command is not checked.
        ToastUtil.showShort(getApplicationContext(), "暂无数据，请返回重新进来");
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {
    }

    /**
     * Shape of the "/my/giveRequest" reply: the ResponseBean fields plus the list of gifts in
     * data.
     */
    public class GiftActivityBean extends ResponseBean {

        private List<Gift2ActivityBean> data;

        public List<Gift2ActivityBean> getData() {
            return data;
        }

        public void setData(List<Gift2ActivityBean> data) {
            this.data = data;
        }
    }

    /**
     * One gift entry. Every field is a string, including starttime and end_time, which
     * onUichangeAfter reads as epoch seconds, and money, which is shown as it is.
     */
    public class Gift2ActivityBean {
        private String day;
        private String end_time;
        private String money;
        private String rule;
        private String starttime;
        private String type;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
