package com.alvator.report.customplugin;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Defines the contract between the report writer application and plugin
 * components. An implementation of this interface is modeled to be similar to
 * a JavaBeans component, hence the getter/setter methods.
 */
public interface IPluginComponent {
	/**
	 * @return the user-friendly display name of the plugin component.
	 */
	String getName();

	/**
	 * @return the handle to the icon used for the component, if any.
	 */
	Icon getIcon();

	/**
	 * @return a String representing the version of the plugin.
	 */
	String getVersion();

	/**
	 * Lets a plugin refuse to be offered at run time by returning false.
	 * <p>
	 * Note that all plugins that are specified in the plugin.properties file
	 * will at least be instantiated once, regardless whether their
	 * isLoadable() method returns true or false.
	 * 
	 * @return true if the plugin should be made available to the designer,
	 *         otherwise false.
	 */
	boolean isLoadable();

	/**
	 * Sets the size of this component as it is painted onto a
	 * java.awt.Graphics handle.
	 * 
	 * @param width the width of the graphic.
	 * @param height the height of the graphic.
	 */
	void setSize(int width, int height);

	/**
	 * Passes in the handle to a model that will be used by the plugin to get and
	 * persist its property values as well as any internal data that has to be
	 * preserved in the report.
	 * 
	 * @param model the handle to the model to be passed into the plugin.
	 */
	void setModel(ReportComponentModel model);

	/**
	 * Called by the report writer to have the plugin read its state from the
	 * model passed in to the {@link #setModel} method.
	 */
	void loadModel();

	/**
	 * Called by the report writer before the component model is persisted. The
	 * implementor has to write all data values that need to be kept into the
	 * model passed in to the {@link #setModel} method.
	 */
	void saveModel();

	/**
	 * Passes in the raw data value obtained from the 'Control Source' property
	 * associated with the instantiated plugin component.
	 * 
	 * @param val the raw data value obtained from the 'Control Source'.
	 */
	void setDataValue(String val);

	/**
	 * @return the raw 'Control Source' data value cached with the instantiated
	 *         plugin object.
	 */
	String getDataValue();

	/**
	 * @return the size of the component as it will be displayed in the report.
	 */
	Dimension getCalculatedSize();

	/**
	 * Called so that the plugin can show its own property editor that allows
	 * the customization of the plugin.
	 * 
	 * @param relativeTo specifies the frame relative to which the dialog needs 
	 * to be invoked.
	 */
	void showPropertyEditor(Frame relativeTo);

	/**
	 * Called whenever the report writer needs to draw the instantiated plugin
	 * component while in design mode. To determine the coordinates of the
	 * graphic, use the component's size as specified by the
	 * {@link #setSize(int,int)} method.
	 * 
	 * @param g the graphic handle to perform the instantiated plugin component
	 *          painting for design mode rendering.
	 */
	void paintDesignContent(Graphics g);

	/**
	 * Called to have the plugin component render its actual graphics for
	 * output.
	 */
	void paint(Graphics g);
}
