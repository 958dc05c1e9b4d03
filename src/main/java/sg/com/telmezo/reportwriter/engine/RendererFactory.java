/*
 * Maps a layout model to the Renderer that draws it, chosen by its "Model Name" property. It also
 * holds one static AWT Component as the shared render surface, read and written through a getter
 * and setter.
 */
package sg.com.telmezo.reportwriter.engine;

import java.awt.Component;

import sg.com.telmezo.reportwriter.engine.engine11.ChartReportComponent;
import sg.com.telmezo.reportwriter.engine.engine11.CustomPluginComponent;
import sg.com.telmezo.reportwriter.engine.engine11.EmptyElement;
import sg.com.telmezo.reportwriter.engine.engine11.ImageRenderer;
import sg.com.telmezo.reportwriter.engine.engine11.LabelRenderer;
import sg.com.telmezo.reportwriter.engine.engine11.LineElement;
import sg.com.telmezo.reportwriter.engine.engine11.RectangleElement;
import sg.com.telmezo.reportwriter.engine.engine11.TextElement;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

public final class RendererFactory  implements IModelConstant 
{
    /**
     * Chooses a renderer by the "Model Name" property; a sub-report keeps only its slot in the
     * layout, and unknown names give null.
     */
    public static Renderer getRenderer(IModel models) {
         // Names match exactly and case-sensitively, and the property is read again for every
         // branch tested. "Page Break" shares EmptyElement with "Sub-Report".
         if (models.getPropertyValue("Model Name").equals("Label")) {
             return new LabelRenderer(models);
         } else if (models.getPropertyValue("Model Name").equals("Text")) {
            return new TextElement(models);
        } else if (models.getPropertyValue("Model Name").equals("Line")) {
            return new LineElement(models);
        } else if (models.getPropertyValue("Model Name").equals("Image")) {
            return new ImageRenderer(models);
       }
        else if (models.getPropertyValue("Model Name").equals("Page Break")) {
           return new EmptyElement(models);
      }
        else if (models.getPropertyValue("Model Name").equals("Rectangle")) {
          return new RectangleElement(models);
      }else if (models.getPropertyValue("Model Name").equals("Custom Component")) {
            return new CustomPluginComponent(models);
        } else
            if (models.getPropertyValue("Model Name").equals("Chart")) {
            return new ChartReportComponent(models);
        } else
            if (models.getPropertyValue("Model Name").equals("Sub-Report")) {
            return new EmptyElement(models);
        } else{
            return null;
        }
    }
     /**
      * Static, so one surface is shared by every caller; it is null until setRenderSurface runs.
      */
     static Component renderSurface;
        public static Component getRenderSurface() {
            return renderSurface;
        }

        public static void setRenderSurface(Component aRenderSurface) {
            renderSurface = aRenderSurface;
        }

}
