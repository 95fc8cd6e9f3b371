/*
 * Shows a fixed set of bundled avatar images in a three-column grid and, when one is tapped,
 * writes it as a PNG into the app cache and returns that file's path to the caller. The adapter
 * reads the images and names arrays by position, and the tap handler passes the current adapter
 * position to choose, which writes the file, sets RESULT_OK with the path and finishes.
 */
package com.galnovik.europcar.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 默认头像：选一个默认头像作为个人头像，
 * 以图片路径（select_result）返回给完善资料页面
 */
public class MorenActivity extends AppNavigationActivity {

    RecyclerView recycler;
    //默认头像图片和名称
    private int[] images = {R.mipmap.def_person, R.mipmap.wode, R.mipmap.zuche_yuanjiao};
    /**
     * Must hold at least as many entries as images, because the item count comes from
     * images.length and onBindViewHolder indexes this array with the same position.
     */
    private String[] names = {"默认头像一", "默认头像二", "默认头像三"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moren);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("默认头像");
        recycler = (RecyclerView) findViewById(R.id.recycler_moren);
        recycler.setHasFixedSize(true);
        // Three columns, so the three avatars fill one row.
        recycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Needs recycler from initView, so this must run after initView.
        recycler.setAdapter(new MorenAdapter());
    }

    /**
     * 把选中的默认头像存成图片文件，返回它的路径
     */
    private void choose(int position) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[position]);
        // One file per avatar position in the cache directory, e.g. position 1 becomes
        // moren_1.png, so picking the same avatar again overwrites it.
        File file = new File(getCacheDir(), "moren_" + position + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShort(getApplicationContext(), "头像保存失败，请重试");
            // On a write failure no result is set and the screen stays open, so the user can tap
            // again.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The single path is wrapped in a list under select_result, the same key and list form
        // that the image selector's result uses.
        ArrayList<String> result = new ArrayList<>();
        result.add(file.getPath());
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    /**
     * 默认头像列表适配器
     */
    public class MorenAdapter extends RecyclerView.Adapter<MorenHolder> {

        @Override
        public MorenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MorenActivity.this).inflate(R.layout.moren_tubiao, parent, false);
            return new MorenHolder(view);
        }

        @Override
        public void onBindViewHolder(final MorenHolder holder, int position) {
            holder.img_person.setImageResource(images[position]);
            holder.tv_name.setText(names[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the one captured at bind, so it
                    // reflects the holder's current place in the adapter.
                    choose(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.length;
        }
    }

    public class MorenHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private RoundImageView img_person;

        public MorenHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_person = (RoundImageView) itemView.findViewById(R.id.img_person);
        }
    }
}
