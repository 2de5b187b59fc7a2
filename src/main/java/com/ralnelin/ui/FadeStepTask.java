package com.ralnelin.ui;

/**
 * 强制Fade重绘
 * Task to advance the fade step, scheduled every 100 ms.
 */
class FadeStepTask implements Runnable {

	final FadeInFigure figure;

	/**
	 * Constructor for FadeStepTask.
	 * @param host the figure being faded in.
	 */
	FadeStepTask(FadeInFigure host) {
		figure = host;
	}

	/**
	 * Advances the fade step up to the number of fade steps and then
	 * repaints the figure.
	 */
	public void run() {
		// Clamped so that extra or late tasks never push fadeStep past FADE_STEPS. Past it, the
		// paint check would never see the end.
		figure.fadeStep = Math.min(FadeInFigure.FADE_STEPS, figure.fadeStep + 1);
		figure.repaint();
	}

}
