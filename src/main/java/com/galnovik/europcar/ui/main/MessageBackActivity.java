/*
 * Feedback form with a live character counter. Submit sends the trimmed text through HttpManager
 * under "/user/addSuggest" and keeps the button disabled until a reply arrives. On success the box
 * clears, a thanks toast shows and the history screen opens with flag true; on error the button is
 * only re-enabled. The history link opens the same screen with flag false.
 */
package com.galnovik.europcar.ui.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;

/**
 * 意见反馈
 */
public class MessageBackActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    /**
     * Shown as the counter's denominator, e.g. "37/200".
     */
    private static final int MAX_LENGTH = 200;
    private EditText et_content;
    private TextView tv_count;
    private Button btn_commit;
    private TextView tv_old_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_back);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("意见反馈");
        et_content = (EditText) findViewById(R.id.et_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_old_message = (TextView) findViewById(R.id.tv_old_message);
        // Counter shown before any typing.
        tv_count.setText("0/" + MAX_LENGTH);
        super.initView();
    }

    @Override
    protected void initListener() {
        // Both clicks are handled in onClick below.
        btn_commit.setOnClickListener(this);
        tv_old_message.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s.length counts every character, including spaces and line breaks, before
                // trimming; e.g. "  hi " shows 5/200.
                tv_count.setText(s.length() + "/" + MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit://提交反馈
                // Trimming makes whitespace-only input count as empty, so it is rejected.
                String content = et_content.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtil.showShort(getApplicationContext(), "请输入您的意见或建议");
                } else {
                    // Disabled so repeated taps send nothing more until a success or error reply
                    // re-enables it.
                    btn_commit.setEnabled(false);
                    HttpManager.getHttpMangerInstance(this, this).addSuggest("/user/addSuggest", content);
                }
                break;
            case R.id.tv_old_message://历史反馈
                jump(OldMessageBackActivity.class, false);
                break;
        }
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        if (command.equals("/user/addSuggest")) {
            btn_commit.setEnabled(true);
            // Clearing the text also resets the counter to 0/200 through the watcher.
            et_content.setText("");
            ToastUtil.showShort(getApplicationContext(), "提交成功，感谢您的反馈");
            jump(OldMessageBackActivity.class, true);
        }
    }

    @Override
    public void onUiError(String command, String error) {
        if (command.equals("/user/addSuggest")) {
            // Re-enabled so the user can retry; the typed text is kept.
            btn_commit.setEnabled(true);
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }
}
