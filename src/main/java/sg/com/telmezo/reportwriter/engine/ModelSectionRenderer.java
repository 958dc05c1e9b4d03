package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.util.Enumeration;

import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;
import sg.com.telmezo.reportwriter.xml.ModelNode;

/**
 * Builds the render tree for a model section in its constructor, and only when the Visible
 * property is "Yes". The tree is one RenderContainer with a Renderer from RendererFactory for each
 * model tag. After that, paint, paintLayout and validate pass straight to the container. Height is
 * the section's own Height property in points, and width is taken from the parent node's Width.
 */
final class ModelSectionRenderer
	implements PageNavigator, IModelConstant, PageSection, Layoutable
{
	private IModel model;
	private boolean visible;
	private int height;
	private RenderContainer content;
	
	public ModelSectionRenderer(IModel im)
	{
		model = im;
		initialize();
	}
	
	public void paint (Graphics gr)
	{
		if(visible) content.paint(gr);
	}

	public void paintLayout (Graphics gr)
	{
		if(visible) content.paintLayout(gr);
	}

	public String getModelName()
	{
		return model.getPropertyValue("Model Name");
	}
	
	public String getForceNewPage()
	{
		return "";
	}
	
	public String getNewRowCol()
	{
		return "";
	}
	
	public boolean isKeepTogether()
	{
		return false;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getActualHeight()
	{
		// The container's height result is discarded; the returned value is always the configured
		// Height in points.
		content.getActualHeight();
		return height;
	}
	
	public int getWidth()
	{
		return TwipConverter.twipToPoint(((ModelNode)model).getParent().getPropertyValue("Width"));
	}
	
	public void validate()
	{
		content.validate();
	}
	
	private void initialize()
	{
		// The match is case-sensitive, so "yes" hides the section too; a hidden section never
		// creates content.
		visible = model.getPropertyValue("Visible").equals("Yes");
		height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
		
		if (visible == true) 
		{		
			content = new RenderContainer();
			Enumeration e = model.getModelTags();
			while(e.hasMoreElements())
			{
				String modelTag = (String)e.nextElement();
				Renderer r = RendererFactory.getRenderer(model.getModel(modelTag));
				content.add(r);
			}	
		}
	}
}
