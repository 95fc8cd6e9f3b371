/*
 * Shows a bottom dialog with three list columns built from nested province, city and county lists.
 * Three index fields are the shared state: setSelectedItem sets them, show builds each column from
 * them, and a click updates the clicked level, resets the levels below to 0 and refills the
 * columns to its right. The submit button reads names at those indices. cityNames and countyNames
 * read the current indices, so the indices must be reset before they run. Each chosen province and
 * city needs at least one child, since index 0 is read even when nothing matches.
 */
package com.galnovik.europcar.View.wheelPicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.europcar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级选择器：底部弹出，三列分别是省、市、区（县），点选一项后右侧列随之更新，
 * 点“确定”通过 OnAddressPickListener 回调选中的名称。hideCounty 为 true 时只选省、市，区回调为空串。
 */
public class AddressPicker {
    private Activity activity;
    private ArrayList<Province> provinces;
    private boolean hideCounty = false;
    /**
     * Indices into provinces, that province's cities and that city's counties; a lower one is
     * valid only for the current higher ones.
     */
    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;
    private int selectedCountyIndex = 0;
    private OnAddressPickListener onAddressPickListener;

    /**
     * Kept as fields so the click handlers can refill and rehighlight the columns.
     */
    private ColumnAdapter provinceAdapter;
    private ColumnAdapter cityAdapter;
    private ColumnAdapter countyAdapter;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /**
     * 初始选中项，名称包含所给文字即匹配（如“湖北”匹配“湖北省”），找不到时选第一项
     */
    public void setSelectedItem(String province, String city, String county) {
        // All three are reset first, so an earlier selection never survives a failed match.
        selectedProvinceIndex = 0;
        selectedCityIndex = 0;
        selectedCountyIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            // The first province whose name contains the text wins; null leaves index 0.
            if (province != null && provinces.get(i).areaName.contains(province)) {
                selectedProvinceIndex = i;
                break;
            }
        }
        // The city is searched only within the chosen province, so a city from another province
        // falls back to the first one.
        List<City> cities = provinces.get(selectedProvinceIndex).cities;
        for (int j = 0; j < cities.size(); j++) {
            if (city != null && cities.get(j).areaName.contains(city)) {
                selectedCityIndex = j;
                break;
            }
        }
        List<County> counties = cities.get(selectedCityIndex).counties;
        for (int k = 0; k < counties.size(); k++) {
            if (county != null && counties.get(k).areaName.contains(county)) {
                selectedCountyIndex = k;
                break;
            }
        }
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        // Must precede setContentView, after which window features can no longer be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.picker_address, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom-anchored and full width, with height from the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ListView lv_province = (ListView) view.findViewById(R.id.picker_address_province);
        ListView lv_city = (ListView) view.findViewById(R.id.picker_address_city);
        ListView lv_county = (ListView) view.findViewById(R.id.picker_address_county);
        // The hidden county column still gets an adapter, but its index is ignored at submit.
        if (hideCounty) {
            lv_county.setVisibility(View.GONE);
        }

        provinceAdapter = new ColumnAdapter(provinceNames(), selectedProvinceIndex);
        cityAdapter = new ColumnAdapter(cityNames(), selectedCityIndex);
        countyAdapter = new ColumnAdapter(countyNames(), selectedCountyIndex);
        lv_province.setAdapter(provinceAdapter);
        lv_city.setAdapter(cityAdapter);
        lv_county.setAdapter(countyAdapter);
        // Scrolls each list so the preselected row is shown.
        lv_province.setSelection(selectedProvinceIndex);
        lv_city.setSelection(selectedCityIndex);
        lv_county.setSelection(selectedCountyIndex);

        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The city and county indices are reset before cityNames and countyNames run,
                // because those read them; e.g. with city 5 chosen, a new province of 3 cities
                // would otherwise send countyNames to a city that does not exist.
                selectedProvinceIndex = position;
                selectedCityIndex = 0;
                selectedCountyIndex = 0;
                provinceAdapter.setSelected(position);
                cityAdapter.setData(cityNames(), 0);
                countyAdapter.setData(countyNames(), 0);
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Resetting the county index first keeps countyNames within the new city's list.
                selectedCityIndex = position;
                selectedCountyIndex = 0;
                cityAdapter.setSelected(position);
                countyAdapter.setData(countyNames(), 0);
            }
        });
        lv_county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedCountyIndex = position;
                countyAdapter.setSelected(position);
            }
        });

        view.findViewById(R.id.picker_address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.picker_address_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs.
                dialog.dismiss();
                if (onAddressPickListener != null) {
                    Province province = provinces.get(selectedProvinceIndex);
                    City city = province.cities.get(selectedCityIndex);
                    // With hideCounty the county list is never read and an empty string is passed
                    // instead.
                    String county = hideCounty ? "" : city.counties.get(selectedCountyIndex).areaName;
                    onAddressPickListener.onAddressPicked(province.areaName, city.areaName, county);
                }
            }
        });
        dialog.show();
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.areaName);
        }
        return names;
    }

    /**
     * Reads the current province index, so the list reflects the latest province click.
     */
    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        for (City city : provinces.get(selectedProvinceIndex).cities) {
            names.add(city.areaName);
        }
        return names;
    }

    private List<String> countyNames() {
        List<String> names = new ArrayList<>();
        for (County county : provinces.get(selectedProvinceIndex).cities.get(selectedCityIndex).counties) {
            names.add(county.areaName);
        }
        return names;
    }

    /**
     * 一列的适配器，选中项用绿色显示
     */
    private class ColumnAdapter extends BaseAdapter {
        /**
         * The column keeps its own selected index only for coloring; the click handlers keep it in
         * step with the outer index fields.
         */
        private List<String> names;
        private int selected;

        ColumnAdapter(List<String> names, int selected) {
            this.names = names;
            this.selected = selected;
        }

        /**
         * Replaces the rows and the highlight together, then redraws the list.
         */
        void setData(List<String> names, int selected) {
            this.names = names;
            this.selected = selected;
            notifyDataSetChanged();
        }

        void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public String getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(activity);
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            textView.setText(names.get(position));
            // Color is set on every bind, since a reused row keeps the color of the row it last
            // showed.
            textView.setTextColor(position == selected ? Color.parseColor("#23AC38") : Color.parseColor("#666666"));
            return textView;
        }
    }

    /**
     * 地址选择回调
     */
    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    /**
     * 省份（数据来自 assets/city.json，字段名与 JSON 键相同）
     */
    public static class Province {
        public String areaId;
        public String areaName;
        /**
         * Stays empty when an entry has no cities key, since Gson only sets fields present in the
         * JSON.
         */
        public ArrayList<City> cities = new ArrayList<>();
    }

    /**
     * 城市
     */
    public static class City {
        public String areaId;
        public String areaName;
        public ArrayList<County> counties = new ArrayList<>();
    }

    /**
     * 区（县）
     */
    public static class County {
        public String areaId;
        public String areaName;
    }
}
