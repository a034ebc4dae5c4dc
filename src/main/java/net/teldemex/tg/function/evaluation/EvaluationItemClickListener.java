package net.teldemex.tg.function.evaluation;

import android.view.View;
import android.widget.AdapterView;

class EvaluationItemClickListener implements AdapterView.OnItemClickListener {
	final EvaluationActivity activity;
	EvaluationItemClickListener(EvaluationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the adapter header, so list index is position - 1; the footer row is position
		// size + 1.
		if(position<=activity.evaluationList.listEvaluation.size()){
			// The 140 limit must match the truncation in EvaluationAdapter.getView.
			if(activity.evaluationList.listEvaluation.get(position-1).content.length()>140){
				activity.evaluationList.listEvaluation.get(position-1).isLongShow=!activity.evaluationList.listEvaluation.get(position-1).isLongShow;
				activity.adapter.setEvaluationList(activity.evaluationList);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
