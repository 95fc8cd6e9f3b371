// Stand-in for Android-PickerView's OptionsPickerView: a dialog with a column of first-level
// choices and a column of the second-level choices under the selected one (each shown by its
// toString()); "确定" reports the selected positions.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final PickerColumn column1;
    private final PickerColumn column2;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        column1 = addColumn();
        column2 = addColumn();
        column1.setOnSelectListener(new PickerColumn.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                showSecond(index);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        column1.setItems(texts(options1Items), 0);
        showSecond(0);
    }

    private void showSecond(int index) {
        if (options2Items != null && index >= 0 && index < options2Items.size()) {
            column2.setItems(texts(options2Items.get(index)), 0);
        } else {
            column2.setItems(Collections.<String>emptyList(), 0);
        }
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(String.valueOf(item));
        }
        return texts;
    }

    @Override
    protected void onSubmit() {
        if (options.optionsSelectListener != null) {
            // Only two columns exist here, so the third position is always 0; the real view also
            // takes a third level.
            options.optionsSelectListener.onOptionsSelect(
                    column1.getSelected(), Math.max(0, column2.getSelected()), 0, null);
        }
    }
}
