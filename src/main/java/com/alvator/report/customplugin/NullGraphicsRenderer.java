/*
 * A plugin component that draws nothing and keeps no model data; because isLoadable returns true,
 * PluginRegistry includes it in the selection list when it is named in the plugin properties.
 */
package com.alvator.report.customplugin;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * @see IPluginComponent
 */
public final class NullGraphicsRenderer implements IPluginComponent {
	private Dimension size;

	/**
	 * @see IPluginComponent#getName()
	 */
	public String getName() {
		return "Null Graphics Renderer";
	}

	/**
	 * @see IPluginComponent#getIcon()
	 */
	public Icon getIcon() {
		// With no icon, the selection list shows only the name.
		return null;
	}

	/**
	 * @see IPluginComponent#getVersion()
	 */
	public String getVersion() {
		return "";
	}

	/**
	 * @see IPluginComponent#isLoadable()
	 */
	public boolean isLoadable() {
		return true;
	}

	/**
	 * @see IPluginComponent#setSize(int,int)
	 */
	public void setSize(int width, int height) {
		// A new Dimension is created on each call, so earlier references returned by
		// getCalculatedSize keep the old size.
		size = new Dimension(width, height);
	}

	/**
	 * @see IPluginComponent#getCalculatedSize()
	 */
	public Dimension getCalculatedSize() {
		// Returns null until setSize has been called.
		return size;
	}

	/**
	 * @see IPluginComponent#getDataValue()
	 */
	public String getDataValue() {
		// Always empty, since setDataValue discards its argument.
		return "";
	}

	/**
	 * @see IPluginComponent#setModel(ReportComponentModel)
	 */
	public void setModel(ReportComponentModel model) {
	}

	/**
	 * @see IPluginComponent#showPropertyEditor(Frame)
	 */
	public void showPropertyEditor(Frame frame) {
	}

	/**
	 * @see IPluginComponent#setDataValue(String)
	 */
	public void setDataValue(String dv) {
	}

	/**
	 * @see IPluginComponent#paintDesignContent(Graphics)
	 */
	public void paintDesignContent(Graphics g) {
	}

	/**
	 * @see IPluginComponent#loadModel()
	 */
	public void loadModel() {
	}

	/**
	 * @see IPluginComponent#saveModel()
	 */
	public void saveModel() {
	}

	/**
	 * @see IPluginComponent#paint(Graphics)
	 */
	public void paint(Graphics g) {
	}
}
