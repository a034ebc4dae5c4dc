/*
 * Animates a trailing ellipsis on a PointsLoopView: each run appends zero to three dots to
 * currentText by step modulo 4, then reposts the view's loopTask after INTERVAL until handler is
 * null.
 */
package net.teldemex.tg.common.views;

public class PointsLoopTask implements Runnable 
{	
	private PointsLoopView pointsView;
	
	private String[] dots = new String[] {"", ".", "..", "..."};
	
	public PointsLoopTask(PointsLoopView pointsView) 
	{
		this.pointsView = pointsView;
	}

	@Override
	public final void run() 
	{
		pointsView.step = pointsView.step % 4;
		pointsView.setText(pointsView.currentText + dots[pointsView.step]);
		pointsView.step++;
		
		if (pointsView.handler != null) 
		{
			pointsView.handler.postDelayed(pointsView.loopTask, PointsLoopView.INTERVAL);
		}
	}
	
}
