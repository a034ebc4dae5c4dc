/*
 * Fills DealAlbumActivity's annotated fields: it reads the Deal extra, looks up the four views,
 * then calls setupViews. onCreate installs its own OnViewChangedNotifier while init_ registers
 * this activity as a listener, restores the previous notifier, and only then sets the layout.
 * Every setContentView override fires notifyViewChanged, which leads to onViewChanged binding the
 * views and running setupViews. That order means super.onCreate has already restored position when
 * setupViews runs. setIntent re-reads the extras so a new Intent can replace deal.
 */
package net.teldemex.tg.function.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.service.model.Deal;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DealAlbumActivity_ extends DealAlbumActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that registerOnViewChangedListener attaches this
        // activity to onViewChangedNotifier_ rather than to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_albums);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // deal keeps its earlier value when there are no extras or the key is absent.
        if (extras_!= null) {
            if (extras_.containsKey("net.teldemex.tg.intent.extra.EXTRA_DEAL")) {
                this.deal = ((Deal) extras_.getSerializable("net.teldemex.tg.intent.extra.EXTRA_DEAL"));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        descriptionView = ((TextView) hasViews.internalFindViewById(R.id.description));
        countView = ((TextView) hasViews.internalFindViewById(R.id.count));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

}
