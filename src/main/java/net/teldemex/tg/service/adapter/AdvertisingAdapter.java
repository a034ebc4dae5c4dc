package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.GeneralWebView;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Advertising;
import net.teldemex.tg.service.model.Advertisings;

public class AdvertisingAdapter extends RecyclingPagerAdapter {

    Context context;
    ArrayList<Advertising> advertisings;
    
    private int count;
    private boolean infiniteLoop;
    private f_2 imageLoader;
    private d_2 displayOptions;
    
    public AdvertisingAdapter(Context context, Advertisings advertisings) {
        this.context = context;
        this.advertisings = advertisings.listAdvert;
        count = advertisings.listAdvert.size();
        infiniteLoop = false;
        imageLoader = f_2.a();
        
        initDisplayOptions();
    }
    
    // 循环轮播时把页码映射回列表中的位置
    final int getRealPosition(int position) {
        return position % count;
    }
    
    private void initDisplayOptions(){
    	displayOptions = new e_2()
		.a(R.drawable.defalut_image_square)
		.b(R.drawable.list_thumbnail_none_m)
		.c(R.drawable.list_thumbnail_none_m)
		.b(true)
		.c(true)
		.d(true)
		.a();
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
    	ImageHolder holder;
        if (view == null) {
        	holder = new ImageHolder();
            holder.image = new ImageView(context);
            view = holder.image;
            holder.image.setScaleType( ImageView.ScaleType.FIT_XY );
            view.setTag(holder);
        } else {
        	holder = (ImageHolder) view.getTag();
        }
        
        holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				
				if(advertisings.get(getRealPosition(position)).pid!=null && !advertisings.get(getRealPosition(position)).pid.equals("")){
					intent = new Intent(context, DealDetailActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.DEALID", advertisings.get(getRealPosition(position)).pid);
				}else{
					intent = new Intent(context, GeneralWebView.class);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", advertisings.get(getRealPosition(position)).link);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", advertisings.get(getRealPosition(position)).text);
				}
				
				context.startActivity(intent);
			}
		});
        
        imageLoader.a(advertisings.get(getRealPosition(position)).image , holder.image, displayOptions);
        
        return view;
    }

    @Override
    public int getCount() {
        return infiniteLoop ? Integer.MAX_VALUE : advertisings.size();
    }

}
