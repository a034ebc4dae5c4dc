package net.teldemex.groupbuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;

/**
 * Shown after joining a lottery: the user's lottery number and the flag the server answered, a
 * share of that number, and a way to the list of joined lotteries.
 */
public class PrizeResultActivity extends BaseActivity {

	private String flag;
	private String prizeNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.prize_joined);
		showTitleFromResource(R.string.mine_prize_joined);

		flag = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_FLAG");
		prizeNumber = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_PRIZE_NUM");

		((TextView) findViewById(R.id.lottery_number)).setText(prizeNumber);
		((TextView) findViewById(R.id.lottery_flag)).setText(flag);

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the number is shared, as plain text. The chooser lets the user pick the app
				// each time.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, prizeNumber);
				startActivity(Intent.createChooser(intent, getString(R.string.mine_share)));
			}
		});
		findViewById(R.id.my_prizes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openPrizeList(PrizeResultActivity.this);
				// Finishing means back from the list does not return to this result.
				finish();
			}
		});
	}
}
