/*
 * Shows a two-column category picker as a drop-down popup, with groups on the left and the
 * expanded group's subcategories on the right. The click and dismiss listeners in this package
 * read and write its package-private fields directly and report choices through listener.
 * setListener has to be called before show or any tap, because show and those listeners call
 * listener directly.
 */
package net.teldemex.tg.function.seller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.service.adapter.CategoryAdapter2;
import net.teldemex.tg.service.adapter.ChildCategoryAdapter;
import net.teldemex.tg.service.model.Catagory;

public class CategoryFilterPopup extends PopupWindow {

    CategoryFilterListener listener;

    private ListView groupList;
    ArrayList<Catagory> groups;
    CategoryAdapter2 groupAdapter;

    private ListView childList;
    ArrayList<Catagory> children;
    ChildCategoryAdapter childAdapter;

    /**
     * Group whose subcategories are on view, or -1 when that group has none.
     */
    int selectedGroup = 0;
    /**
     * Group index of the last committed choice; show highlights, scrolls to and expands this
     * group.
     */
    int selectedChild = 0;
    /**
     * Committed subcategory id; "0" when a group without subcategories was chosen.
     */
    String selectedId = "0";

    public CategoryFilterPopup(Activity c, int type) {
        super(c);

        LayoutInflater layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = layoutInflater.inflate(R.layout.category_filter_layout, null);

        groupList = (ListView) layout.findViewById(R.id.group_list);
        groupList.setOnItemClickListener(new CategoryGroupClickListener(this));
        // ArrayList.clone is shallow: removing an entry leaves the application's list alone, but
        // the Catagory objects and their sublogs are shared.
        groups = (ArrayList<Catagory>) ((TeldeMexApplication) c.getApplication()).getCategories().clone();
        if (type == 1) {
            // Type 1 drops the entry equal to a Catagory built from "countdown"; the match goes
            // through Catagory.equals.
            groups.remove(new Catagory("countdown", null, null));
        }
        groupAdapter = new CategoryAdapter2(c, groups, selectedChild, type);
        groupList.setAdapter(groupAdapter);

        childList = (ListView) layout.findViewById(R.id.child_list);
        childList.setOnItemClickListener(new CategoryChildClickListener(this));
        children = new ArrayList<Catagory>();
        childAdapter = new ChildCategoryAdapter(c, children, selectedId, type);
        childList.setAdapter(childAdapter);

        setOnDismissListener(new CategoryDismissListener(this));

        DisplayMetrics dm = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        this.setContentView(layout);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 60% of screen height, truncated: 1920 pixels gives 1152.
        this.setHeight((int) (screenHeight * 0.6));
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // A fully transparent background; older Android versions need a PopupWindow background for
        // outside touches to dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.push_no);
        this.update();
    }

    /**
     * Without subcategories, selectedGroup becomes -1, which lets the group listener handle a tap
     * on any group, and the column is emptied while the children field keeps its old list.
     */
    private void showChildren(int position) {
        if (groups.get(position).sublogs != null && groups.get(position).sublogs.size() > 0) {
            selectedGroup = position;
            children = groups.get(position).sublogs;
            childAdapter.setCategories(children);
            childAdapter.setSelectedId(selectedId);
            childAdapter.notifyDataSetChanged();
        } else {
            selectedGroup = -1;
            childAdapter.setCategories(new ArrayList<Catagory>());
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggle: when closed, restores the committed group's highlight and children, opens below ref
     * and raises the mask; when open, dismisses.
     */
    public void show(View ref) {
        if (!isShowing()) {
            groupAdapter.setSelectedPosition(selectedChild);
            groupAdapter.notifyDataSetChanged();
            groupList.setSelection(selectedChild);
            showChildren(selectedChild);
            showAsDropDown(ref);
            listener.setMaskVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    public void setSelectedId(String v) {
        selectedId = v;
    }

    public void setSelectedChild(int v) {
        selectedChild = v;
    }

    public void setSelectedGroup(int v) {
        selectedGroup = v;
    }

    public void setListener(CategoryFilterListener l) {
        listener = l;
    }
}
