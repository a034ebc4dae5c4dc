/*
 * Lists cities as plain text rows and maps between list positions and first-letter sections for
 * fast-scroll indexing. Section letters are the upper-cased pinyin initial of each city name,
 * taken from AppUtils. The adapter assumes two header rows come before the cities, so the city at
 * index i sits at position i + 2. getSections returns null, so any section labels must come from
 * the caller.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.City;

public class CityAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Replaced wholesale by setCities, which does not call notifyDataSetChanged, so the caller
     * must refresh the list.
     */
    private ArrayList<City> cities;

    public CityAdapter(Context context, ArrayList<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    public City getCity(int position){
        return cities.get(position);
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // positions are offset by 2 for the header rows; section '*' (42) maps to the top
    @Override
    public int getPositionForSection(int section) {
        int i = 0;
        // Scans the cities in order and returns the first match plus the header offset. For
        // example, a city at index 3 whose initial is B gives section 'B' position 5. An empty
        // list returns -1 for every section, including '*'.
        for (int index = 0; index < cities.size(); index++) {
            if (AppUtils.firstLetterPinyin(cities.get(index).cityname).toUpperCase().equals(String.valueOf((char) section))) {
                return index + 2;
            }
            if (section == 42) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions 0 and 1 are the header rows and belong to the '*' section.
        if (position < 2)
            return '*';
        int index = position - 2;
        // A null city name, or an empty pinyin result, also falls back to '*'.
        if (cities.size() > 0 && cities.get(index).cityname != null) {
            char[] letters = AppUtils.firstLetterPinyin(cities.get(index).cityname).toCharArray();
            if (letters != null && letters.length > 0)
                return letters[0];
        }
        return '*';
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, without using convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.citylist_item, null);
        TextView textView = (TextView) view.findViewById(R.id.citylist_textview);
        textView.setText(getCity(position).cityname);
        return view;
    }
}
