package com.alvator.report.jgf;

import java.awt.Component;

/**
 * A page view over a JGFModel that can be scaled, fitted to a component and told which paint
 * levels (JgfConstants.PAINT_LEVEL_*) to draw. swingviewer.PageView implements it.
 */
public interface ScalablePageView extends PageNavigator {

	void setModel(JGFModel model);

	void setPaintLevelEnable(byte level, boolean enable);

	void fitComponentWidth(Component view);

	void fitComponentDimension(Component view);

	void setScaleFactor(float factor) throws ScaleException;
}
