/*
 * Wraps each PostsBean in a row map holding "pb" and an "isClick" read flag. notifyList merges a
 * new list by keeping the rows of the leading threads that are the same objects, so their read
 * flags survive paging. getView inflates layoutId and colours the title by that flag. getData
 * exposes the live row list, so callers can flip "isClick" and then call notifyDataSetChanged.
 */
package com.torvivex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivex.client.activity1506.R;
import com.torvivex.client.bean.PostsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注列表的适配器，每项是 {"pb": PostsBean, "isClick": 是否已读}
 */
public class FocusListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Protected so that a subclass can pick another row layout. The value is read only at inflate
     * time.
     */
    protected int layoutId = R.layout.focus_list_item;
    /**
     * Initialised at its declaration, so the constructor's notifyList starts from an empty list.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    public FocusListAdapter(Context context, List<PostsBean> list) {
        mContext = context;
        notifyList(list);
    }

    /**
     * 换成新的主题列表；列表前面已有的主题保留原来的项和已读标记，如加载更多时
     */
    public void notifyList(List<PostsBean> list) {
        int kept = 0;
        // Compares by identity (==). With rows A,B,C and a new list A,B,C,D,E holding the same
        // objects, kept is 3 and only D and E are appended. Freshly parsed beans never match, so
        // the whole list is rebuilt.
        while (kept < data.size() && kept < list.size() && data.get(kept).get("pb") == list.get(kept)) {
            kept++;
        }
        // Clearing the subList view removes the unmatched tail from data in place.
        data.subList(kept, data.size()).clear();
        for (PostsBean pb : list.subList(kept, list.size())) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("pb", pb);
            // New rows start unread.
            map.put("isClick", false);
            data.add(map);
        }
        notifyDataSetChanged();
    }

    public List<Map<String, Object>> getData() {
        // The returned list is the adapter's own, so changes to it show on the next
        // notifyDataSetChanged.
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the row gets the ListView's
            // layout params.
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        Map<String, Object> map = data.get(position);
        TextView title = convertView.findViewById(R.id.post_title);
        title.setText(((PostsBean) map.get("pb")).getSubject());
        boolean isClick = (Boolean) map.get("isClick");
        // Read rows use post_title_click and unread rows use post_title.
        title.setTextColor(mContext.getResources().getColor(isClick ? R.color.post_title_click : R.color.post_title));
        return convertView;
    }
}
