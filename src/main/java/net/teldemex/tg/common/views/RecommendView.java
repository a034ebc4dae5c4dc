/*
 * A FrameLayout holding the inflated recommend layout. loadRecommend starts a RecommendTask built
 * with this view, passing the deal id as the single request parameter "pid".
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RecommendView extends FrameLayout{
    private LayoutInflater inflater;
    LinearLayout recommendLayout;

    public RecommendView(Context context) {
        super(context);
        init(context);
    }
    public RecommendView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the root element's layout_ attributes. addView then
        // gives it the FrameLayout's default params.
        View recommendview = inflater.inflate(R.layout.fragment_deal_viewv4_recommend, null);

        // Package-visible, so other classes in this package can reach the recommend list
        // container.
        recommendLayout=(LinearLayout)recommendview.findViewById(R.id.recommend_layout);
        addView(recommendview);
    }
    public void loadRecommend(Context context,String deal_id){
        // A new task is created on each call, so repeated calls start separate requests.
        RecommendTask recommendTask=new RecommendTask(this,context);

        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("pid",deal_id));
        recommendTask.execute(params);
    }


}
