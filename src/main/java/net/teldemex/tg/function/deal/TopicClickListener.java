/*
 * Opens a tapped topic tile using the Special stored as its tag. Type "link" opens a web view with
 * the topic's name and link, and type "product" opens the topic's product list with its name and
 * id.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;

import net.teldemex.groupbuy.GeneralWebView;
import net.teldemex.tg.service.model.Special;

class TopicClickListener implements View.OnClickListener {
	TopicClickListener(LoadSpecialsTask loadSpecialsTask) {
		this.task=loadSpecialsTask;
	}

	final LoadSpecialsTask task;

	@Override
	public void onClick(View view) {
		Special special = (Special) view.getTag();
		if (special.type.equals("link")) {
			Intent intent = new Intent(task.activity, GeneralWebView.class);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", special.name);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", special.link);
			task.activity.startActivity(intent);
		} else if (special.type.equals("product")) {
			Intent intent = new Intent(task.activity,TopicListActivity.class);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", special.name);
			intent.putExtra("net.teldemex.tg.intent.extra.DID", special.id);
			task.activity.startActivity(intent);
		}
	}
}
