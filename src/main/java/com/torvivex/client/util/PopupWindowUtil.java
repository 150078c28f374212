/*
 * Shows a dropdown list of strings under an anchor view. The list uses single-choice rows with
 * selectedIndex checked, inside a focusable PopupWindow as wide as the anchor. A tap closes the
 * window and passes the tapped index to the listener.
 */
package com.torvivex.client.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class PopupWindowUtil {

    public interface PopupWindowSelectListener {
        void selectItem(int position);
    }

    /**
     * 在anchor下方弹出列表，标记当前选中项；点选一项后关闭并回调listener
     */
    public static void showListPopupWindow(Context context, View anchor, List<String> items,
            final PopupWindowSelectListener listener, int selectedIndex) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Marks the current choice's radio button before the window opens.
        listView.setItemChecked(selectedIndex, true);
        // Opaque white, so whatever is behind the popup does not show through the list.
        listView.setBackgroundColor(0xFFFFFFFF);
        // The final true makes the window focusable, so the list receives key events while it is
        // open.
        final PopupWindow popupWindow = new PopupWindow(listView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback runs, so the listener already sees the popup
                // closed. position is the index into items.
                popupWindow.dismiss();
                listener.selectItem(position);
            }
        });
        popupWindow.showAsDropDown(anchor);
    }
}
