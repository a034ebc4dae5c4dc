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
		// Row 0 is the pull list's own header and row 1 the adapter header, so list index is
		// position - 2; the footer row is position size + 2.
		if(activity.evaluationList==null||activity.evaluationList.listEvaluation==null){
			return;
		}
		if(position>1&&position-2<activity.evaluationList.listEvaluation.size()){
			// The 140 limit must match the truncation in EvaluationAdapter.getView.
			if(activity.evaluationList.listEvaluation.get(position-2).content.length()>140){
				activity.evaluationList.listEvaluation.get(position-2).isLongShow=!activity.evaluationList.listEvaluation.get(position-2).isLongShow;
				activity.adapter.setEvaluationList(activity.evaluationList);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
