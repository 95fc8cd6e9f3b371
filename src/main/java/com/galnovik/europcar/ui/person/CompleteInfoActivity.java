/*
 * Lets a signed-in user complete a profile made of typed fields (username, contact phone, Alipay
 * account, driver licence number, ID card number) and four images (avatar, driver licence photo,
 * ID card front and back), then uploads them all in one multipart request. Images come from the
 * library's image selector, from MorenActivity, or from the system camera, and each returns
 * through onActivityResult, which stores the path in one of four path fields and saves it to
 * shared preferences. When the intent extra "states" is "3", initData fills the form from the
 * server and shows error labels for the fields that are still empty. Saving runs savePersonInfo,
 * then judgeInfo, then a confirmation dialog, then sendUp. These steps share the path fields, the
 * typed values that getInfo copies out, and the type flag.
 */
package com.galnovik.europcar.ui.person;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.bttenlibrary.application.BtApplication;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpAsyncTask;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.FileUtils;
import com.galnovik.bttenlibrary.util.ResourceHelper;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.bttenlibrary.util.parse.JsonParse;
import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.PersonInfobeans;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.galnovik.europcar.test.CamearPermissionUtils;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.ui.main.MorenActivity;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.VerificationTools;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CompleteInfoActivity extends AppNavigationActivity {
    private RelativeLayout re_person_photo;
    private RoundImageView round_person_photo;
    private ImageView driver_photo, image_jia_driver, iamge, image_jia_identity;
    /**
     * Set to true each time an avatar path is loaded into the round image view, whether from the
     * picker, the camera, getInfo or the server prefill.
     */
    private boolean isHead = false;
    private boolean isDriver = false;
    private TextView ed_name;
    private EditText area;
    private EditText ed_car_number;
    private Button btn_save;
    private EditText friend_num;
    private EditText username; //用户名
    private ImageView image2, image_add2, imageView3;
    protected static Uri tempUri;
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Local file path or server URL of the avatar. It is set by onActivityResult or getData,
     * checked by savePersonInfo and turned into a File by sendUp. It stays null until one of those
     * runs.
     */
    private String fileHeadPath;
    private String fileDriverPath;
    private String fileIdfPath;
    private String fileIdzPath;
    /**
     * Snapshots of the text inputs, refreshed only by getInfo. Code that reads them must call
     * getInfo first, as judgeInfo and actionToolLeft do.
     */
    private String alipay_num;
    private String name;
    private String fNb;
    private String jiashizhenghao;
    private String shenfenzhenghao;
    /**
     * Flags set when an ID card front or back image arrives in onActivityResult.
     */
    private boolean isIdenItyz = false;
    private boolean isIdenItyf = false;
    private TextView ed_id_num_err;
    private TextView ed_car_numberr_err;
    private TextView tv_friend_zfb_err;
    private TextView tv_friend_err;
    private TextView driver_licence_err;
    private TextView licence_detail_err;
    private LoadManager load;
    /**
     * Kept in a field so that itemsOnClick can dismiss the sheet when any of its rows is tapped.
     */
    Dialog bottomDialog;
    boolean isNet;

    private RxPermissions rxPermissions;
    /**
     * Stores the connectivity result in isNet. When no network is available it also calls
     * NetWorkUtil.checkNetwork for the offline case.
     */
    public void isNet (){
        isNet =  NetWorkUtil.isNetworkAvalible(this);
        if (!isNet){
            NetWorkUtil.checkNetwork(this);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rxPermissions = RxPermissions.getInstance(getApplicationContext());
        rxPermissions.setLogging(true);
        setContentView(R.layout.perfect_person_infor);
        isNet();
        /**
         * 完善个人资料
         */

        setTitle("完善资料");
        // The toolbar's right-hand "save" text leads to actionToolRight, which saves just as the
        // bottom button does.
        setRightText("保存");
        setRightSaveStatus(ViewStatus.VIEW_VISIBILE);
        setLLMingxiStatus(ViewStatus.VIEW_GONE);
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);

        initView();
    }

    @Override
    protected void initView() {
        re_person_photo = (RelativeLayout) findViewById(R.id.re_person_photo);
        round_person_photo = (RoundImageView) findViewById(R.id.round_person_photo);

        ed_name = (TextView) findViewById(R.id.ed_name);
        username=(EditText)findViewById(R.id.tv_username);
        area = (EditText) findViewById(R.id.tv_area);
        friend_num = (EditText) findViewById(R.id.tv_friend_num);
        image_jia_driver = (ImageView) findViewById(R.id.image_jia_driver);
        image_jia_identity = (ImageView) findViewById(R.id.image_jia_identity);
        driver_photo = (ImageView) findViewById(R.id.driver_photo);
        iamge = (ImageView) findViewById(R.id.iamge);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        tv_friend_zfb = (EditText) findViewById(R.id.tv_friend_zfb);
        btn_save = (Button) findViewById(R.id.btn_perfect_person_save);

        ed_car_number = (EditText) findViewById(R.id.ed_car_number);
        ed_id_num = (EditText) findViewById(R.id.ed_id_num);

        image2 = (ImageView) findViewById(R.id.image2);
        image_add2 = (ImageView) findViewById(R.id.image_add2);

        ed_id_num_err = (TextView) findViewById(R.id.ed_id_num_err);
        ed_car_numberr_err= (TextView) findViewById(R.id.ed_car_numberr_err);
        tv_friend_zfb_err = (TextView) findViewById(R.id.tv_friend_zfb_err);
        driver_licence_err = (TextView) findViewById(R.id.driver_licence_err);
        licence_detail_err = (TextView) findViewById(R.id.licence_detail_err);
        tv_friend_err = (TextView) findViewById(R.id.tv_friend_err);



        super.initView();
    }


    //获取填写数据
    public void getInfo() {
        name = username.getText().toString().trim();
        fNb = friend_num.getText().toString().trim();
        alipay_num = tv_friend_zfb.getText().toString().trim();
        jiashizhenghao = ed_car_number.getText().toString().trim();
        shenfenzhenghao = ed_id_num.getText().toString().trim();
        if (!TextUtils.isEmpty(fileHeadPath)) {
            Glide.with(getApplicationContext()).load(fileHeadPath).into(round_person_photo);
            isHead = true;
        }
    }

//点值监听
    @Override
    protected void initListener() {
        re_person_photo.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        driver_photo.setOnClickListener(this);
        iamge.setOnClickListener(this);
        image2.setOnClickListener(this);
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        savePersonInfo();


    }
    /**
     * Becomes 1 when the "moren" sheet row is chosen, which makes jumpToSelector open
     * MorenActivity instead of the image selector. Only a REQUEST_CODE_FOR_PERSON_PHOTO result
     * resets it to 0, so until that result arrives the licence and ID picks also go to
     * MorenActivity.
     */
    int type = 0;
    /**
     * Records which avatar option was tapped: 1 for the "moren" row, 2 for the camera, 0 for the
     * album.
     */
    int states =0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.re_person_photo:
                //使用弹出的底部对话框
                bottomDialog = new Dialog(this, R.style.BottomDialog);
                View contentView = LayoutInflater.from(this).inflate(R.layout.chack_img, null);
                bottomDialog.setContentView(contentView);
                TextView moren= (TextView) contentView.findViewById(R.id.moren);
                TextView btn_take_photo = (TextView) contentView.findViewById(R.id.btn_take_photo);
                TextView btn_pick_photo = (TextView) contentView.findViewById(R.id.btn_pick_photo);
                TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
                moren.setOnClickListener(itemsOnClick);
                btn_take_photo.setOnClickListener(itemsOnClick);
                btn_pick_photo.setOnClickListener(itemsOnClick);
                btn_cancel.setOnClickListener(itemsOnClick);
                // setContentView has to come first. The view was inflated with a null parent, and
                // the dialog's window gives it MATCH_PARENT layout params when it is added, so the
                // params read here are not null. Their width is then widened to the full screen
                // width.
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                contentView.setLayoutParams(layoutParams);
                bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                bottomDialog.show();
                break;

            // Each document tile works the same way. It hides its own error label, asks for
            // storage and camera permissions, and opens the selector for exactly one image under
            // its own request code.
            case R.id.iamge://选择身份证正面
                driver_licence_err.setVisibility(View.GONE);
                // RxPermissions emits true only when all three permissions are granted. If any of
                // them is refused, CamearPermissionUtils handles that case and no selector opens.
                RxPermissions.getInstance(getApplicationContext())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                jumpToSelector(REQUEST_CODE_FOR_IDENTITY_CARD, 1);
                            }else {
                                CamearPermissionUtils.setPermission(getApplicationContext());
                            }

                        });
                break;

            case R.id.driver_photo: //选择驾驶证图片
                licence_detail_err.setVisibility(View.GONE);
                RxPermissions.getInstance(getApplicationContext())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                jumpToSelector(REQUEST_CODE_FOR_DRIVER_LICENCE, 1);
                            }else {
                                CamearPermissionUtils.setPermission(getApplicationContext());
                            }

                        });
                break;
            case R.id.image2:
                RxPermissions.getInstance(getApplicationContext())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                jumpToSelector(REQUEST_CODE_FOR_IDENTITY_OPPOSITE_CARD, 1);
                            }else {
                                CamearPermissionUtils.setPermission(getApplicationContext());
                            }

                        });
                break;


                // Checks the raw ID text first and then the licence number length. Only when both
                // pass does it go on to savePersonInfo, which repeats the other checks.
                case R.id.btn_perfect_person_save:
                if (!isLegalId(ed_id_num.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
                } else if (ed_car_number.getText().length() < 12) {
                    Toast.makeText(getApplicationContext(), "请出全12位驾驶证档案编号", Toast.LENGTH_SHORT).show();
                } else {
                    savePersonInfo();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Picker request codes are 1000 to 1003, so they never clash with TAKE_PICTURE (1). That check
     * is made before the switch in onActivityResult.
     */
    public static final int REQUEST_CODE_FOR_PERSON_PHOTO = 1000;
    public static final int REQUEST_CODE_FOR_DRIVER_LICENCE = 1001;
    public static final int REQUEST_CODE_FOR_IDENTITY_CARD = 1002;
    public static final int REQUEST_CODE_FOR_IDENTITY_OPPOSITE_CARD = 1003;

    Bitmap
            img;

    @Override
    protected void initData() {
        String  str = getIntent().getStringExtra("states");
        if ("3".equals(str)){
            getData();
        }

    }


    /**
     * Fetches the saved profile and copies it into the form. Server image URLs become the path
     * fields, so a later submit without re-picking those images passes these strings to new File
     * in sendUp.
     */
    public void  getData (){
        NetWorks.getPersionInfoData(new HttpOnNextListener<PersonInfobeans>(CompleteInfoActivity.this) {
            @Override
            public void onSuccess(PersonInfobeans o) {
                CompleteInfoActivity.this.fileHeadPath= o.getData().getImg();
                CompleteInfoActivity.this.fileDriverPath = o.getData().getCar_card();

                ed_id_num.setText(o.getData().getId_card());

                username.setText(o.getData().getUsername());
                friend_num.setText(o.getData().getFriend_phone());
                ed_car_number.setText(o.getData().getDriver_number());

                VerificationUtil.setViewValue(tv_friend_zfb,o.getData().getPaynumber());
                String imgstr= o.getData().getCard();
                // The avatar is loaded twice. The second load adds default_phonto as both
                // placeholder and error image, so an avatar URL that is empty or fails to load
                // shows that default picture.
                Glide.with(CompleteInfoActivity.this.getApplicationContext()).load(fileHeadPath).into(round_person_photo);
                isHead = true;

                if (!TextUtils.isEmpty(fileDriverPath)) {
                    Glide.with(CompleteInfoActivity.this.getApplicationContext()).load(fileDriverPath).into(driver_photo);
                }
                Glide.with(CompleteInfoActivity.this.getApplicationContext()).load(fileHeadPath)
                        .placeholder(R.mipmap.default_phonto).error(R.mipmap.default_phonto).into(round_person_photo);

                // The card field holds the front and back images as one comma-separated string.
                // Spaces are removed before splitting, so "a.jpg, b.jpg" gives a.jpg for the front
                // and b.jpg for the back. At least two entries are expected once the string is not
                // empty.
                if (!imgstr.isEmpty()){
                List<String> items = Arrays.asList(imgstr.replace(" ", "").split(","));
                String  imgz = items.get(0);
                String imgf = items.get(1);

                fileIdzPath = imgz;
                fileIdfPath = imgf;


                // The licence image is reloaded here with defaultpic as placeholder and error
                // image, so it is reloaded only when the card string is not empty.
                Glide.with(CompleteInfoActivity.this.getApplicationContext()).load(fileDriverPath).placeholder(R.mipmap.defaultpic).error(R.mipmap.defaultpic).into(driver_photo);
                Glide.with(CompleteInfoActivity.this.getApplicationContext()).load(imgz).placeholder(R.mipmap.defaultpic).error(R.mipmap.defaultpic).into(iamge);
                Glide.with(CompleteInfoActivity.this.getApplicationContext()).load(imgf).placeholder(R.mipmap.defaultpic).error(R.mipmap.defaultpic).into(image2);
            }



                // After the prefill, an error label is shown under each field that is still empty.
                // The front ID path decides the label under the front image.
                if (TextUtils.isEmpty(fileDriverPath)){
                    licence_detail_err.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(ed_id_num.getText().toString().trim())){
                    ed_id_num_err.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(ed_car_number.getText().toString().trim())){
                    ed_car_numberr_err.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(username.getText().toString().trim())){
                    // ed_name is a TextView that serves as the username's error label. It is shown
                    // when the username is empty.
                    ed_name.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(tv_friend_zfb.getText().toString().trim())){
                    tv_friend_zfb_err.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(friend_num.getText().toString().trim())){
                    tv_friend_err.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(fileIdzPath)){
                    driver_licence_err.setVisibility(View.VISIBLE);
                }
                // Labels are hidden when the user returns to a field. The contact phone and
                // username use click listeners, while the Alipay, licence and ID fields use focus
                // gain.
                friend_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_friend_err.setVisibility(View.GONE);
                    }
                });
                tv_friend_zfb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus){
                            tv_friend_zfb_err.setVisibility(View.GONE);
                        }
                    }
                });
                ed_car_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus){
                            ed_car_numberr_err.setVisibility(View.GONE);
                        }
                    }
                });
                ed_id_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus){
                            ed_id_num_err.setVisibility(View.GONE);
                        }
                    }
                });
                username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ed_name.setVisibility(View.GONE);
                    }
                });
            }

        });
    }
    @Override
    public void actionToolLeft() {

        // getInfo runs first so that the name and phone snapshots match the screen. The emptiness
        // test checks only those two values and the four image paths. Text typed into the Alipay,
        // licence or ID fields alone still counts as "nothing entered".
        getInfo();
        if (TextUtils.isEmpty(fileHeadPath) && TextUtils.isEmpty(name) &&
                TextUtils.isEmpty(fNb) && TextUtils.isEmpty(fileDriverPath) &&
                TextUtils.isEmpty(fileIdzPath) && TextUtils.isEmpty(fileIdfPath)) {
            final MessageDialog dialog = new MessageDialog(
                    this, null,
                    MessageDialog.STYLE_HORIZONTAL_2,
                    "确定不完善资料退出吗?", new String[]{"取消", "确定"});
            dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                @Override
                public void onDialogClick(String event, int index) {
                    // In this dialog only the second button ("confirm") finishes the page.
                    if (index == MessageDialog.BUTTON_POSITION_TWO) {
                        finish();
                    }
                }
            });
            dialog.show();
        } else {
            final MessageDialog dialog = new MessageDialog(
                    this, null,
                    MessageDialog.STYLE_HORIZONTAL_2,
                    "离开此页面前请先保存资料,否则信息将丢失,确定离开?", new String[]{"离开", "留下"});
            dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                @Override
                public void onDialogClick(String event, int index) {
                    // In this dialog the first button ("leave") finishes the page, and the second
                    // ("stay") only closes the dialog.
                    if (index == MessageDialog.BUTTON_POSITION_ONE) {
                        finish();
                    } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }


    /**
     * Counts outside 1 to 9 return without opening anything. A count of 1 selects single mode, and
     * any other count in range selects multi mode. Every call in this class passes 1.
     */
    private void jumpToSelector(int requestCode, int mMaxNum) {
        if (mMaxNum < 1 || mMaxNum > 9)
            return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_camera", true);
        bundle.putInt("max_select_count", mMaxNum);
        bundle.putInt("select_count_mode", mMaxNum == 1 ? MultiImageSelectorActivity.MODE_SINGLE : MultiImageSelectorActivity.MODE_MULTI);

        if (type == 1) {

            // MorenActivity is started without the selector bundle. Its result still comes back
            // under the caller's request code.
            jump(MorenActivity.class, requestCode);
        } else {
            jump(MultiImageSelectorActivity.class, bundle, requestCode);
        }
    }
    File fileone;
    private File mTmpFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is checked before the switch. Its request code, 1, matches none of the
        // cases, so the switch falls through to default. It relies on mTmpFile having been set by
        // showCameraAction.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            fileHeadPath = mTmpFile.getPath().toString();
            SharePreferenceUtils.savePreferences("fileHeadPath", mTmpFile.toString());
            Glide.with(this).load(fileHeadPath).into(round_person_photo);
            isHead = true;
        }
        switch (requestCode) {
            case REQUEST_CODE_FOR_PERSON_PHOTO:
                if (resultCode == RESULT_OK && data != null) {

                    // Every picker case takes the first entry of the "select_result" list as the
                    // new path.
                    fileHeadPath = data.getStringArrayListExtra("select_result").get(0);
                    Log.i("显示路劲", fileHeadPath);
                    Glide.with(this).load(fileHeadPath).into(round_person_photo);
                    SharePreferenceUtils.savePreferences("fileHeadPath", fileHeadPath);
                    isHead = true;
                    // Clears the MorenActivity routing, so that later picks go to the image
                    // selector again.
                    type = 0;
                }
                break;
            case REQUEST_CODE_FOR_DRIVER_LICENCE:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> mSelectPath1 = data.getStringArrayListExtra("select_result");

                    fileDriverPath = data.getStringArrayListExtra("select_result").get(0);
                    Glide.with(this).load(fileDriverPath).into(driver_photo);
                    SharePreferenceUtils.savePreferences("fileDriverPath", fileDriverPath);
                    isDriver = true;
                    image_jia_driver.setVisibility(View.GONE);
                }
                break;
            case REQUEST_CODE_FOR_IDENTITY_CARD:
                if (resultCode == RESULT_OK && data != null) {
                    int size1 = data.getStringArrayListExtra("select_result").size();
                    // An empty selection returns at once. This keeps the earlier path and skips
                    // super.onActivityResult.
                    if (size1 == 0) {
                        return;
                    }
                    isIdenItyz = true;
                    image_jia_identity.setVisibility(View.GONE);
                    fileIdzPath = data.getStringArrayListExtra("select_result").get(0);
                    SharePreferenceUtils.savePreferences("fileIdzPath", fileIdzPath);
                    Glide.with(this).load(fileIdzPath).into(iamge);
                }
                break;
            case REQUEST_CODE_FOR_IDENTITY_OPPOSITE_CARD:
                if (resultCode == RESULT_OK && data != null) {
                    int size2 = data.getStringArrayListExtra("select_result").size();
                    if (size2 == 0) {
                        return;
                    }
                    isIdenItyf = true;
                    image_add2.setVisibility(View.GONE);
                    fileIdfPath = data.getStringArrayListExtra("select_result").get(0);
                    SharePreferenceUtils.savePreferences("fileIdfPath", fileIdfPath);
                    Glide.with(this).load(fileIdfPath).into(image2);
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes the snapshots, then passes the nine values and nine messages to VerificationTools.
     * The two lists match by position (avatar, username, contact phone, Alipay, licence number,
     * licence photo, ID number, ID front, ID back), so a new field must be added to both lists at
     * the same index.
     */
    public boolean judgeInfo() {
        getInfo();
        ArrayList<String> mistakes = new ArrayList<>();
        mistakes.add("您的头像未上传");
        mistakes.add("您的用戶名不能为空");
        mistakes.add("亲友手机号码不能为空");
        mistakes.add("您的支付宝账号不能为空");
        mistakes.add("您的驾驶证号不能为空");
        mistakes.add("您的驾驶证照片未上传");
        mistakes.add("您的身份证号不能为空");
        mistakes.add("您的身份证正面照未上传");
        mistakes.add("您的身份证反面照未上传");
        ArrayList<String> items = new ArrayList<>();
        items.add(fileHeadPath);
        items.add(name);
        items.add(fNb);
        items.add(alipay_num);
        items.add(jiashizhenghao);
        items.add(fileDriverPath);
        items.add(shenfenzhenghao);
        items.add(fileIdzPath);
        items.add(fileIdfPath);
        if (VerificationTools.verification(items, mistakes, this)) {
            // Re-reads the ID text and checks its format after the emptiness checks pass. A bad
            // format shows a toast and returns false.
            shenfenzhenghao = ed_id_num.getText().toString().trim();
            if (!isLegalId(shenfenzhenghao)) {
                Toast.makeText(this, "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * All four image paths must be non-empty before the field checks and the confirmation dialog
     * are reached. Choosing "submit" in that dialog calls sendUp.
     */
    private void savePersonInfo() {
        if (!TextUtils.isEmpty(fileHeadPath) && !TextUtils.isEmpty(fileDriverPath) && !TextUtils.isEmpty(fileIdzPath) && !TextUtils.isEmpty(fileIdfPath)) {
            // Rejects only when the licence, front and back paths are all equal, and the avatar is
            // not compared. For example, if all three are "x.jpg" the toast appears, but if only
            // the licence and the front are "x.jpg" the save goes ahead.
            if (fileDriverPath.equals(fileIdfPath) && fileDriverPath.equals(fileIdzPath) && fileIdzPath.equals(fileIdfPath)) {
                Toast.makeText(this, "上传图片不能一样", Toast.LENGTH_SHORT).show();
            } else if (judgeInfo()) {
                final MessageDialog dialog = new MessageDialog(
                        this, null,
                        MessageDialog.STYLE_HORIZONTAL_2,
                        "您的资料将被提交审核,审核结果将以短信方式通知您", new String[]{"取消", "提交"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if (index == MessageDialog.BUTTON_POSITION_TWO) {
                            sendUp();
                        }
                    }
                });
                dialog.show();
            }
        } else {
            // Messages are chosen by null checks in a fixed order: licence, then ID images, then
            // avatar. A path that is empty but not null matches none of them, so no message
            // appears.
            if (fileDriverPath == null) {
                Toast.makeText(getApplicationContext(), "您还未上传驾驶证", Toast.LENGTH_SHORT).show();
            } else if (fileIdzPath == null || fileIdfPath == null) {
                Toast.makeText(getApplicationContext(), "身份证照片数量不足", Toast.LENGTH_SHORT).show();
            } else if (fileHeadPath == null) {
                Toast.makeText(getApplicationContext(), "您未选择头像照片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    LoadingDialog dialog;
    /**
     * Shows a loading dialog, builds the text parameters and the four files, and posts them. The
     * dialog is closed in both the success and failure callbacks.
     */
    private void sendUp() {
        dialog = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog
        );
        dialog.show();
        String zfbzh = VerificationUtil.verifyDefault(tv_friend_zfb.getText().toString().trim(),"");

        HashMap<String, String> map = new HashMap<>();
        // Keys and values are paired by position, so the two arrays must keep the same order and
        // length, for example "name" with name and "paynumber" with zfbzh.
        setMapParams(map,
                new String[]{ "uid" , "token","name", "friend_phone" ,"imei",
                        "paynumber", "driver_number", "card_number","ostype","version"},
                new String[]{
                        EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        name, fNb,
                        TelephonyUtils.getInstance(getApplicationContext()).getIMEI(),
                        zfbzh, jiashizhenghao, shenfenzhenghao,
                        EuropCarApplication.getInstance().getLoginInfo().getType(),
                        HttpGetData.getInstance(this) + ""
                });
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(new HttpAsyncTask.HttpReqCallBackHandler() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onProgressUpdate(Integer progress) {

            }

            @Override
            public void onSucess(Object returnObj) {
                String returnStr = returnObj.toString();
                Log.i("修改的个人消息", returnStr);
                ResponseBean responseBean = JsonParse.JSONObjectToObject(returnStr, ResponseBean.class);
                // A status of 0 shows the server's info text and keeps the page open. Any other
                // status shows the "submitted" toast and finishes the activity.
                if (responseBean.getStatus()==0) {
                    if (dialog !=null){
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    if (dialog !=null){
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.i("错误的消息", errorMsg);
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                if (dialog !=null){
                    dialog.dismiss();
                }
            }
        });
        // Each key is the file name plus a position digit. If the same file is used twice, for
        // example IMG_1.jpg as both the front and back, the keys IMG_1.jpg3 and IMG_1.jpg4 stay
        // distinct and all four entries survive. LinkedHashMap keeps the order avatar, licence,
        // front, back.
        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        fileone = new File(fileHeadPath);
        File filetwo = new File(fileDriverPath);
        File filethree = new File(fileIdzPath);
        File filefore = new File(fileIdfPath);
        fileMap.put(fileone.getName() + "1", fileone);
        fileMap.put(filetwo.getName() + "2", filetwo);
        fileMap.put(filethree.getName() + "3", filethree);
        fileMap.put(filefore.getName() + "4", filefore);


        Log.i("所有参数", fileMap.toString());
        // Parameters and files go to the user_submit endpoint on ServerHost.HOST. The callbacks
        // above handle the result.
        httpAsyncTask.execute(ServerHost.HOST + "/car/api.php/User/user_submit", map, fileMap);
    }

    /**
     * After upper-casing, the ID must be 15 digits, or 17 digits followed by a digit or X. So
     * "12345678901234567x" passes, while 16 digits or any letter other than a final X fails.
     */
    public boolean isLegalId(String id) {
        return id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){
        // The sheet is dismissed first, whichever row was tapped.
        public void onClick(View v) {
            bottomDialog.dismiss();
            switch (v.getId()) {
                case R.id.moren:
                    Glide.with(getApplicationContext()).load("").into(round_person_photo);
                    // Makes jumpToSelector open MorenActivity instead of the image selector, until
                    // a person-photo result resets the flag.
                    type = 1;
                    states = 1;
                    jumpToSelector(REQUEST_CODE_FOR_PERSON_PHOTO, 1);
                    break;
                //拍照
                case R.id.btn_take_photo:
                    // Permissions here depend on the API level. On Android 7.0 and above, the
                    // camera permission is checked inside showCameraAction; below that level no
                    // permission check is made before the camera opens.
                    showCameraAction();
                    states = 2;

                    break;
                //相册选择
                case R.id.btn_pick_photo:
                    states = 0;
                    // The album route asks for the same three permissions as the document tiles
                    // before opening the selector under REQUEST_CODE_FOR_PERSON_PHOTO.
                    RxPermissions.getInstance(getApplicationContext())
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                if (granted) {
                                    jumpToSelector(REQUEST_CODE_FOR_PERSON_PHOTO, 1);
                                }else {
                                    CamearPermissionUtils.setPermission(getApplicationContext());
                                }

                            });
                    //跳转到另一个的gridView 选择

                    break;
                //取消
                case R.id.btn_cancel:bottomDialog.dismiss();break;
                default:break;
            }
        }
    };

    // 打开相机拍照
    private void showCameraAction() {
        // 跳转到系统照相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0以上通过ContentResolver获取Uri
            if (ContextCompat.checkSelfPermission(CompleteInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                mTmpFile = FileUtils.createTmpFile(CompleteInfoActivity.this);
                ContentValues values = null;
                values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                Uri uri = null;
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Asks the media scanner to index the temp file, so that the gallery can find the
                // captured picture.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(mTmpFile)));
                Intent intent2 = new Intent();
                // The temp path is added to resultList and set as this activity's own result under
                // "select_result". An activity that started this one would receive it when this
                // one finishes.
                resultList.add(mTmpFile.getAbsolutePath());
                intent2.putStringArrayListExtra("select_result", resultList);
                setResult(RESULT_OK, intent2);
                startActivityForResult(intent, TAKE_PICTURE);
            } else {
                com.galnovik.europcar.test.CamearPermissionUtils.setPermission(CompleteInfoActivity.this);
            }
        }else{
            //兼容版本处理
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below Android 7.0 a file Uri goes straight to the camera. It is used only if some
            // activity can handle the capture intent; otherwise a "no camera" message from the
            // library's resources is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                mTmpFile = FileUtils.createTmpFile(CompleteInfoActivity.this);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                startActivityForResult(intent, TAKE_PICTURE);
            } else {
                Toast.makeText(CompleteInfoActivity.this, ResourceHelper.getInstance(BtApplication.getApplication().getApplicationContext()).getStringId("msg_no_camera"), Toast.LENGTH_SHORT).show();
            }
        }



    }


    private EditText ed_id_num;
    private EditText tv_friend_zfb;

    /**
     * Collects the temp file paths of camera captures made on Android 7.0 and above. Each capture
     * appends one path.
     */
    private ArrayList<String> resultList = new ArrayList<>();

}
