/*
 * Sets each column's preferred width to the widest rendered content in it, header or cell, plus a
 * fixed gap, measuring every row through the table's renderers.
 */
package elixir.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableColumnSizer {
  
  public static void setBestColumnWidths(JTable table, int gap) {
    int width = 0;
    TableModel model = table.getModel();
    TableColumnModel cols = table.getColumnModel();
    TableCellRenderer headerR = 
        cols.getColumn(0).getHeaderRenderer();
    // columns normally have no renderer of their own
    if (headerR == null)
      headerR = table.getTableHeader().getDefaultRenderer();
    
    for (int c = 0; c < model.getColumnCount(); c++) {
      TableCellRenderer cellR = 
          table.getDefaultRenderer(model.getColumnClass(c));
      Component headerComp = 
          headerR.getTableCellRendererComponent(table,
            cols.getColumn(c).getHeaderValue(), false,
            false, 0, 0);
      // For example, a 40-pixel header, a widest cell of 70 and a gap of 10 give a preferred width
      // of 80.
      width = headerComp.getPreferredSize().width;
      for (int r = 0; r < model.getRowCount(); r++) {
        Component cellComp = 
            cellR.getTableCellRendererComponent(table,
              model.getValueAt(r, c), false,
              false, r, c);
        int px = cellComp.getPreferredSize().width;
        if (width < px)
          width = px;
          }
      // Add the gap
      cols.getColumn(c).setPreferredWidth(width + gap);
      }
    }
  }
