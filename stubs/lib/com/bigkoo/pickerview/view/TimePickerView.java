// Stand-in for Android-PickerView's TimePickerView: a dialog with a column for each shown field
// (年 月 日 时 分 秒); it starts at the given date (or now), years run over the given range (or
// 1900-2100), and "确定" reports the chosen time, brought into the range if it falls outside it.
// Fields that are not shown keep the starting date's values.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar current;
    private final int startYear;
    private final PickerColumn[] columns = new PickerColumn[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        current = Calendar.getInstance();
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        clamp(current);
        startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                final int field = i;
                columns[i] = addColumn();
                columns[i].setOnSelectListener(new PickerColumn.OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        selected(field, index);
                    }
                });
            }
        }
        fill();
    }

    private int endYear() {
        return options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
    }

    private int first(int i) {
        switch (i) {
            case 0:
                return startYear;
            case 1:
                return 1;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int last(int i) {
        switch (i) {
            case 0:
                return endYear();
            case 1:
                return 12;
            case 2:
                return current.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private int value(int i) {
        return current.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private void fill() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (columns[i] == null) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            for (int v = first(i); v <= last(i); v++) {
                texts.add(v + LABELS[i]);
            }
            columns[i].setItems(texts, value(i) - first(i));
        }
    }

    private void selected(int i, int index) {
        int v = first(i) + index;
        if (i == 0 || i == 1) {
            // keep the day inside the new month
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[i], i == 1 ? v - 1 : v);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
            fill();
        } else {
            current.set(FIELDS[i], v);
        }
    }

    private void clamp(Calendar calendar) {
        if (options.startDate != null && calendar.before(options.startDate)) {
            calendar.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && calendar.after(options.endDate)) {
            calendar.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    @Override
    protected void onSubmit() {
        Calendar chosen = (Calendar) current.clone();
        clamp(chosen);
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(chosen.getTime(), null);
        }
    }
}
