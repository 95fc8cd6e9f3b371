/*
 * Loads the province list from an asset on a worker thread and then, on the UI thread, shows an
 * AddressPicker preselected with the names passed to execute, or a toast when nothing loaded. The
 * preselected names are stored in doInBackground and read in onPostExecute, and AsyncTask makes
 * them visible across the two threads.
 */
package com.galnovik.europcar.View.wheelPicker.tools;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnovik.europcar.View.wheelPicker.picker.AddressPicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 在后台读取 assets/city.json 里的省市区数据，读完后弹出 AddressPicker。
 * execute 的参数依次是初始选中的省、市、区（可省略后面的），如 execute("湖北", "武汉")。
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {
    private static final String ADDRESS_FILE = "city.json";

    private Activity activity;
    private boolean hideCounty;
    private AddressPicker.OnAddressPickListener listener;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    /**
     * @param hideCounty 是否只选省、市
     */
    public AddressInitTask(Activity activity, boolean hideCounty, AddressPicker.OnAddressPickListener listener) {
        this.activity = activity;
        this.hideCounty = hideCounty;
        this.listener = listener;
    }

    @Override
    protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
        // Cases fall through: three arguments set county, city and province; execute("湖北", "武汉")
        // sets city then province and leaves county at its default. Zero or more than three
        // arguments leave all three at their defaults.
        switch (params.length) {
            case 3:
                selectedCounty = params[2];
            case 2:
                selectedCity = params[1];
            case 1:
                selectedProvince = params[0];
                break;
        }
        try {
            InputStream is = activity.getAssets().open(ADDRESS_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is read into memory in 4KB chunks before decoding.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            String json = out.toString("UTF-8");
            // The anonymous TypeToken subclass carries the generic ArrayList<Province> type that a
            // plain Class cannot express.
            ArrayList<AddressPicker.Province> data = new Gson().fromJson(json, new TypeToken<ArrayList<AddressPicker.Province>>() {
            }.getType());
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure yields an empty list, which onPostExecute turns into the toast.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AddressPicker.Province> result) {
        if (result.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, result);
            picker.setHideCounty(hideCounty);
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            picker.setOnAddressPickListener(listener);
            picker.show();
        } else {
            Toast.makeText(activity, "数据初始化失败", Toast.LENGTH_SHORT).show();
        }
    }
}
