/*
 * A TextView that acts as a drop-down chooser: clicking it opens a popup list of the entries
 * passed to setDataSource, and picking a row stores that entry as the selection and shows its
 * text. The popup, its ListView and the inner adapter are built on the first click and reused on
 * later clicks. The adapter reads the shared dataSource field each time it counts or draws rows,
 * so the list must be set before the first click. getSelectedItem returns null until a row has
 * been picked.
 */
package com.zalvoza.com.patient.CutomerControl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvoza.com.patient.Models.SpinnerSourceEntity;
import com.zalvoza.com.patient.R;

import java.util.ArrayList;

public class CustomerSippner extends TextView implements View.OnClickListener {
    private PopupWindow pop;
    private ArrayList<SpinnerSourceEntity> dataSource;
    private SpinnerSourceEntity selectedItem;

    public CustomerSippner(Context context) {
        super(context);
        init(context);
    }

    public CustomerSippner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerSippner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.setOnClickListener(this);
    }

    public void setDataSource(ArrayList<SpinnerSourceEntity> dataSource) {
        this.dataSource = dataSource;
    }

    public SpinnerSourceEntity getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void onClick(View v) {
        // Built only once, so the popup width comes from this view's width at the first click and
        // later size changes do not resize it.
        if (pop == null) {
            ListView listView = new ListView(v.getContext());
            SippnerAdapter adapter = new SippnerAdapter(v.getContext());
            listView.setAdapter(adapter);

            listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
            // The same dimension serves as the divider height here and as the vertical drop-down
            // offset below.
            listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.pop_login_history_height));
            listView.setBackgroundColor(getResources().getColor(R.color.white_color));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row positions index straight into dataSource because the adapter lists that
                    // ArrayList in order.
                    selectedItem = dataSource.get(position);

                    CustomerSippner.this.setText(selectedItem.getText());
                    pop.dismiss();
                }
            });

            pop = new PopupWindow(listView, this.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setFocusable(true);
            pop.setTouchable(true);
            pop.setOutsideTouchable(true);
            listView.requestFocus();
            // Giving the popup a background drawable is what lets outside touches dismiss it
            // together with setOutsideTouchable.
            pop.setBackgroundDrawable(new BitmapDrawable());
        }

        // Shown below this view and shifted down by the pop_login_history_height dimension.
        pop.showAsDropDown(v, 0, getResources().getDimensionPixelSize(R.dimen.pop_login_history_height));
    }

    //适配器
    class SippnerAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;

        public SippnerAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        // 决定ListView有几行可见
        @Override
        public int getCount() {

            return dataSource.size();
        }

        // 指定索引指向的数据项
        @Override
        public Object getItem(int item) {
            return dataSource.get(item);
        }

        // 指定索引指向的数据项ID。
        @Override
        public long getItemId(int id) {

            // The row position itself serves as the item ID.
            return id;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;

            // 首先判断convertView是否为空，如果不为空可以复用它。
            // 否则的话，就创建一个新的View。
            if (convertView == null) {
                // Inflated without a parent, so the root of spinner_text must be a TextView for
                // this cast to succeed.
                textView = (TextView) inflater.inflate(
                        R.layout.spinner_text, null);
            } else {
                textView = (TextView) convertView;
            }

            textView.setText(dataSource.get(position).getText());

            return textView;
        }
    }
}
