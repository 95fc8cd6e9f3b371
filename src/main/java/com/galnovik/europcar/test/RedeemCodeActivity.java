/*
 * Screen for redeeming a 10-character code. The grid input keeps the latest text in code. The
 * commit button checks its length and sends it with NetWorks.getChangeCoupon, and the response
 * status picks either a success dialog or an error dialog. A loading dialog opened before the
 * request is closed when a result dialog builds its view, or by the HttpManager callbacks. A
 * second button offers a customer-service call and asks for the call permission first.
 */
package com.galnovik.europcar.test;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.util.LogUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.BaseNiceDialog;
import com.galnovik.europcar.View.dialog.NiceDialog;
import com.galnovik.europcar.View.dialog.ViewConvertListener;
import com.galnovik.europcar.View.dialog.ViewHolder;
import com.galnovik.europcar.bean.ChangeCoupeBean;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.DialogUtils;
import com.galnovik.europcar.util.QLog;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

public class RedeemCodeActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    /**
     * Code grid; its characters are shown in the clear and copied into code on every change.
     */
    GridPasswordView pswView;
    TextView tv_commit;
    /**
     * Latest grid text, updated on each keystroke; null until the user types.
     */
    String code;
    /**
     * Created in requestCode before the request. The result dialogs dismiss it without a null
     * check, which holds because they run only after requestCode has set it.
     */
    Dialog loadingDialog;

    public RedeemCodeActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.redeemcodeactivity);
        this.initView();
    }

    protected void initView() {
        super.initView();
        this.setTitle("兑换码");
        this.setLLMingxiStatus(ViewStatus.VIEW_GONE);
        this.setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        this.pswView = (GridPasswordView) this.findViewById(R.id.pswView);
        this.tv_commit = (TextView) this.findViewById(R.id.tv_commit);
        TextView tv_call = (TextView) this.findViewById(R.id.tv_call);
        // Shows the typed characters instead of masking them.
        this.pswView.setPasswordVisibility(true);
        this.pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            public void onTextChanged(String psw) {
                // Stored on every change, so code holds the current text even before input is
                // finished.
                code = psw;
                LogUtil.i("改变中输入的值", psw);
            }

            public void onInputFinish(String psw) {

                LogUtil.i("输入的值", psw);
            }
        });
        this.tv_commit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input is checked first, then an exact length of 10. For example, 7
                // characters shows the incomplete message and sends nothing.
                if (TextUtils.isEmpty(RedeemCodeActivity.this.code)) {
                    ToastUtil.showShort(RedeemCodeActivity.this.getApplicationContext(), "您的兑换码还没填写");
                } else if (RedeemCodeActivity.this.code.length() != 10) {
                    ToastUtil.showShort(RedeemCodeActivity.this.getApplicationContext(), "您的兑换码还没填写完整");
                } else {
                    RedeemCodeActivity.this.requestCode(RedeemCodeActivity.this.code);
                }

            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final MessageDialog dialog = new MessageDialog(RedeemCodeActivity.this, null,
                        MessageDialog.STYLE_HORIZONTAL_2, "立即拨打客服电话?", new String[]{"取消", "立即拨打"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    public void onDialogClick(String event, int index) {
                        // The first button only dismisses; the second asks for CALL_PHONE below.
                        if (index == MessageDialog.BUTTON_POSITION_ONE) {
                            dialog.dismiss();
                        } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                            // ACTION_CALL places the call without showing the dialer, so the app
                            // needs the call-phone permission, asked for first.
                            RxPermissions.getInstance(getApplicationContext())
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            // Runs only when the permission is granted; a denial
                                            // does nothing.
                                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:01000000000"));
                                            RedeemCodeActivity.this.startActivity(intent);
                                        }
                                    });
                        }

                    }
                });
                dialog.show();
            }
        });
    }

    private void requestCode(String code) {
        // Shown before the network call; it stays until a result dialog or a UI callback dismisses
        // it.
        this.loadingDialog = DialogUtils.createLoadingDialog(this, "正在兑换中，请稍等...", true);
        this.loadingDialog.show();
        NetWorks.getChangeCoupon(code, new HttpOnNextListener<ChangeCoupeBean>(this) {
            public void onSuccess(ChangeCoupeBean response) {
                // Status 0 opens the success dialog, and 1, 2 or 3 open the error dialog. Any
                // other value opens neither, and the loading dialog stays up.
                switch (response.getData().getStatus()) {
                    case 0:
                        RedeemCodeActivity.this.showSuccess(response);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        RedeemCodeActivity.this.showRegeret(response);
                }

            }
        });
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /**
     * Closes the screen before passing the toolbar's left action on to the parent.
     */
    public void actionToolLeft() {
        this.finish();
        super.actionToolLeft();
    }

    public void onUichangeBefore(String command) {
    }

    /**
     * HttpManager callback; its only effect is to dismiss the loading dialog if one exists.
     */
    public void onUichangeAfter(String command, Object res) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        if (command.equals("/My/changeCoupon")) {
        }

    }

    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {
    }

    /**
     * On error the loading dialog is closed and the message is logged.
     */
    public void onUiError(String command, String error) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        if (command.equals("/My/changeCoupon")) {
        }

        QLog.i("兑换结果_error", error);
    }

    /**
     * Fills the success dialog with the response's title and info. tv_look closes the whole
     * screen, and tv_wait closes only the dialog. The loading dialog is dismissed while this view
     * is being set up.
     */
    private void showSuccess(final ChangeCoupeBean res) {
        NiceDialog.init().setLayoutId(R.layout.dialog_discount).setConvertListener(new ViewConvertListener() {
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                tv_title.setText(res.getData().getTitle());
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                tv_content.setText(res.getData().getInfo());
                TextView tv_look = (TextView) holder.getView(R.id.tv_look);
                tv_look.setOnClickListener(view -> RedeemCodeActivity.this.finish());
                TextView tv_wait = (TextView) holder.getView(R.id.tv_wait);
                tv_wait.setOnClickListener(view -> dialog.dismiss());
                loadingDialog.dismiss();
            }
        }).setWidth(0).setMargin(20).setOutCancel(false).setAnimStyle(R.style.EnterExitAnimation).show(this.getSupportFragmentManager());
    }

    /**
     * Error variant: the same title and info from the response, a single button that closes only
     * the dialog, and the loading dialog dismissed during setup.
     */
    private void showRegeret(final ChangeCoupeBean res) {
        NiceDialog.init().setLayoutId(R.layout.activity_redeemcode_error).setConvertListener(new ViewConvertListener() {
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                tv_title.setText(res.getData().getTitle());
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                tv_content.setText(res.getData().getInfo());
                TextView tv_look = (TextView) holder.getView(R.id.tv_look);
                tv_look.setOnClickListener(view -> dialog.dismiss());
                loadingDialog.dismiss();
            }
        }).setWidth(0).setMargin(20).setOutCancel(false).setAnimStyle(R.style.EnterExitAnimation).show(this.getSupportFragmentManager());
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing RedeemCodeActivity. Its
     * constants name the status values 0 to 3, the same range requestCode switches on.
     */
    public class RedeemCodeBean extends ResponseBean {
        private RedeemCodeData data;
        private static final int CODE_SUCCESS = 0;
        private static final int CODE_REGRET = 1;
        private static final int CODE_ERROR = 2;
        private static final int CODE_USED = 3;

        public RedeemCodeBean() {
        }

        public RedeemCodeData getData() {
            return this.data;
        }

        public void setData(RedeemCodeData data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "RedeemCodeBean{" +
                    "data=" + data +
                    '}';
        }
    }

    /**
     * Result body: title and info text for display, plus an integer status code.
     */
    public class RedeemCodeData {
        private String info;
        private int status;
        private String title;

        public RedeemCodeData() {
        }

        public String getInfo() {
            return this.info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "RedeemCodeData{" +
                    ", info='" + info + '\'' +
                    ", status=" + status +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
