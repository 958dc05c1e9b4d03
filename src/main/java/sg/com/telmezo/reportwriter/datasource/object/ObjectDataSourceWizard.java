/*
 * Drives a three-page dialog for creating or editing an object data source. An info page edits
 * name and description, a class list page lets the user add compiled class files and turn them
 * into schema fields, and a schema page shows those fields. newDataSource and editDataSource both
 * store the data source, then showWizard builds fresh pages and shows the dialog.
 * WizardButtonListener handles OK and Cancel: it copies the info page back into the data source,
 * checks the name, and sets the confirmed flag that both entry methods report. Inner pages reach
 * the wizard's state through the static accessors at the end of the class.
 */
package sg.com.telmezo.reportwriter.datasource.object;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.DetailPanel;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizard;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.GridBagPanel;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.ExtensionFileFilter;
import sg.com.telmezo.reportwriter.wizard.WizardDialog;

public final class ObjectDataSourceWizard implements IDataSourceWizard
{
	static String			addButtonText		= "Add";
	static String			removeButtonText	= "Remove";

	private ObjectDataSource	dataSource;
	/**
	 * Set only by WizardButtonListener: true after OK passes the name checks, false on Cancel.
	 */
	private boolean			confirmed			= false;

	private WizardDialog			dialog;

	private IDataSourceWizardPage	infoPage;
	private IDataSourceWizardPage	classListPage;
	private IDataSourceWizardPage	schemaPage;

	/**
	 * Name the data source had when editing began; it stays "" for a new source, so a new source's
	 * name always goes through the existing-name check.
	 */
	private String				originalName		= "";

	public ObjectDataSourceWizard()
	{
	}

	/**
	 * The argument is cast to ObjectDataSource and changed in place; the result tells whether OK
	 * was accepted.
	 */
	public boolean editDataSource(IDataSourceInfor dataSource)
	{
		this.dataSource = (ObjectDataSource)dataSource;
		originalName = this.dataSource.getName();
		showWizard();
		return confirmed;
	}

	/**
	 * Returns the new data source only when OK was accepted, otherwise null.
	 */
	public IDataSourceInfor newDataSource()
	{
		dataSource = new ObjectDataSource();
		showWizard();
		if (confirmed)
			return dataSource;
		return null;
	}

	/**
	 * Pages are rebuilt on each call, so the class list starts empty and each page reads the data
	 * source's current values.
	 */
	private void showWizard()
	{
		infoPage = new InfoPage(dataSource);
		classListPage = new ClassListPage();
		schemaPage = new SchemaPage(dataSource);

		Frame applicationFrame = WindowOwner.current().getFrame();
		dialog =
			new WizardDialog(
				applicationFrame,
				"Object Datasource Wizard",
				new WizardButtonListener());
		// Pages are added in display order (info, class list, schema), and the casts need each
		// page to be a JPanel, which all three are.
		dialog.addPage((JPanel)infoPage);
		dialog.addPage((JPanel)classListPage);
		dialog.addPage((JPanel)schemaPage);
		dialog.pack();
		dialog.setResizable(false);
		WindowOwner.current().centerDialog(dialog);
		dialog.setVisible(true);
	}

	public static void main(String[] args)
	{
	}
	
    /**
     * Page where class files are listed and turned into schema fields. The list holds ClassEntry
     * objects, and generate reads each file again from its stored path.
     */
    final class ClassListPage extends JPanel implements IDataSourceWizardPage 
    {
        protected  boolean    loaded = false;
        protected  DetailPanel schemaTree;
        protected  ClassFileReader  classLoader = new ClassFileReader();
        protected  ClassFileReader.ClassInfo     currentClass;

        protected  JCheckBox  stripGetCheckBox  = new JCheckBox( "Strip off get from field", true);
        protected  JTextField inputField  = new JTextField( 50 );
        protected  JTextField outputField = new JTextField( 50 );
        private JButton        generateButton = new JButton( "Generate List" );    

        private JButton addButton    = new JButton( ObjectDataSourceWizard.addButtonText );
        private JButton removeButton = new JButton( ObjectDataSourceWizard.removeButtonText );

        private JTextArea noteArea  = new JTextArea();
        /**
         * Start directory for the file chooser, updated to the last directory browsed so later
         * picks open there.
         */
        private File      currentDir = new File( "." + System.getProperty("file.separator") );

        private Vector    pendingClasses = new Vector();
        protected JList       classList;
        /**
         * Backing data for classList; every element is a ClassEntry, and the JList is reset from
         * it after each add or remove.
         */
        protected Vector      classEntries;
        private final ObjectDataSourceWizard wizard;

		public ClassListPage()
		{
			super();
			wizard = ObjectDataSourceWizard.this;
			classList = new JList();
			classEntries = new Vector();
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEtchedBorder());
			buildView();
		}

		public void init()
		{
		}

		public void activate()
		{
		}

		public void deactivate()
		{
		}

		public void end()
		{
		}

		/**
		 * Nothing is copied from this page on OK; the schema changes only through the Generate
		 * button.
		 */
		public void updateContent()
		{
		}

		public void refresh()
		{
		}

		/*
		* Lays out the class list, its buttons and the schema view
		*/
        public void buildView() 
        {
            setPreferredSize(IDataSourceConstant.WIZARD_PAGE_SIZE);

            JLabel label = new JLabel( "Class listing:  " );
            JTextArea area = new JTextArea("The classes added have to be related by inheritance or have implemented \n\rthe added interfaces.\n\rSelect a file as the Object class \n\rname.");

            area.setLineWrap( true );
            Font font = area.getFont();
            area.setFont(new Font(font.getName(), font.getStyle(), 10 ));
            area.setForeground(Color.red );
            area.setEditable( false );

            GridBagPanel panel = new GridBagPanel();
            panel.setConstraintParm(GridBagConstraints.BOTH , 0, 0);    
            panel.add(addButton, 4,0, 1,1);
            panel.add(removeButton, 4,1, 1,1);
            panel.add( new JLabel("Generate the access methods: "), 0,4, 1,1 );
            panel.add( label,       0,0, 1,1);
            panel.add( area,        0,1, 1,2);
            panel.add( generateButton, 2,4, 1,1);
            panel.add( stripGetCheckBox, 4,4, 1,1);

            panel.setConstraintParm(GridBagConstraints.BOTH , 100, 0);                
            panel.add(new JScrollPane( classList),  1,0, 3,4);
            panel.setConstraintParm(GridBagConstraints.BOTH , 0, 50);
			// The tree views the data source's schema and is refreshed at the end of generate.
			schemaTree = new DetailPanel(getDataSource(wizard).getDataSchema());
			schemaTree.setTopVisible(false);
			panel.add(schemaTree, 0, 5, 5, 6);

			add("Center", panel);

            addButton.addActionListener   ( new AddAction());
            generateButton.addActionListener ( new GenerateAction());
            removeButton.addActionListener( new RemoveAction());            
        }

        // Rebuilds the data schema from the public methods of the listed classes
        public void  generate()
        {
            int i=0, m;
            int classEntryCount = classEntries.size();

            // With no classes listed, the existing schema is left untouched.
            if( classEntryCount<1) return;

            DetailTableModel dataSchema = getDataSource(wizard).getDataSchema();
			// All existing fields are removed first, so the schema reflects only the classes
			// listed now.
			dataSchema.removeAllDetails();
// Determine the object class name from the selected entry, else the first one
            ClassEntry clazz;
            ClassEntry selectedClass;
            ClassFileReader.MethodInfo method;
            // The selected list entry supplies the object class name; with no selection, the first
            // entry added is used.
            selectedClass = (ClassEntry)classList.getSelectedValue();
            if( selectedClass==null)
                selectedClass = (ClassEntry)classEntries.elementAt(0);
			// Spin through every class added including the top one
            for( i=0; i<classEntryCount; i++)
            {
                clazz = (ClassEntry)classEntries.elementAt(i);

                String fn = clazz.path.trim();

                // Each file is parsed again from its absolute path on every generate.
                currentClass = classLoader.getClass( fn);
                if( selectedClass==clazz)  // The top level
                    dataSchema.setObjectClassName(currentClass.getName());

                ClassFileReader.MethodInfo[] methods = currentClass.getMethods();

                for( m=0; m<methods.length; m++)
                {
                    String fieldName;
                    method = methods[m];
                    // With the box checked, "getName" becomes the field "Name" while the method
                    // name passed below stays "getName"; a method named just "get" gives an empty
                    // field name.
                    fieldName = method.getName();
                  // Removes the 'get' prefix when the check box is selected
                    if( stripGetCheckBox.isSelected())
                        if( fieldName.startsWith("get"))
                           fieldName = fieldName.substring(3, fieldName.length());

// Add a nulls if the parameter received is blank
                    String parameter = method.getParameter();
                    String parameterValue = "";
                    // A method with no parameters is stored with null parameter and null value;
                    // otherwise the parameter value starts as an empty string.
                    if( parameter.equals("")) {parameter=null; parameterValue=null; }

					dataSchema.addDetail(fieldName, method.getName(), parameter, parameterValue, method.getReturnType());
                }
            }
			// Refreshes this page's tree, then the schema page's tree, so both show the
			// regenerated fields and object class name.
			schemaTree.refresh();
			schemaTree.refreshObjectClassName();
			if( getClassListPage(wizard)!=null)
			{
				SchemaPage p = (SchemaPage)getSchemaPage(wizard);
				p.schemaTree.refreshObjectClassName();
			}
        }

		/**
		 * Static accessors that let the inner action classes reach this page's private fields.
		 */
		static File getCurrentDir(ClassListPage page)
		{
		    return page.currentDir;
		}

		static File setCurrentDir(ClassListPage page, File dir)
		{
		    return page.currentDir = dir;
		}

		static Vector getPendingClasses(ClassListPage page)
		{
		    return page.pendingClasses;
		}

		static ObjectDataSourceWizard getWizard(ClassListPage page)
		{
		    return page.wizard;
		}
        
        /*
         * Button action to generate the schema from the listed classes
         */
        final class GenerateAction implements java.awt.event.ActionListener
        {
			private final ClassListPage page;

			GenerateAction()
			{
				super();
				page = ClassListPage.this;
			}

			public void actionPerformed(java.awt.event.ActionEvent e)
            {
                page.generate();
            }

        }
        
        final class RemoveAction implements ActionListener
        {
			private final ClassListPage page;

			RemoveAction()
			{
				super();
				page = ClassListPage.this;
			}

			public void actionPerformed(ActionEvent e)
            {
                // Does nothing when no entry is selected; otherwise it drops the selected entry
                // and redisplays the list.
                int i = page.classList.getSelectedIndex();
                if( i<0) return;
                page.classEntries.removeElementAt(i);
                page.classList.setListData( page.classEntries);
                page.classList.repaint();
            }
        }

        final class AddAction implements java.awt.event.ActionListener
        {
			private final ClassListPage page;

			AddAction()
			{
				super();
				page = ClassListPage.this;
			}

			public void actionPerformed(java.awt.event.ActionEvent e)
            {
				// The chooser opens in the last directory used and shows files the "class"
				// extension filter accepts; cancelling adds nothing.
				javax.swing.JFileChooser chooser =
					new javax.swing.JFileChooser(getCurrentDir(page));
				javax.swing.filechooser.FileFilter classFilter =
					new ExtensionFileFilter("class", "Java Class");
				chooser.setFileFilter(classFilter);
				if (chooser.showOpenDialog(page) != javax.swing.JFileChooser.APPROVE_OPTION)
				{
					return;
				}

				// Save the current selected dir to make the search easier
				setCurrentDir(page, chooser.getCurrentDirectory());
				Boolean isRootClass =
					(getPendingClasses(page).size() == 0)
						? Boolean.TRUE
						: Boolean.FALSE;
				File file = chooser.getSelectedFile();
				// Duplicates are detected by file name only, so two class files with the same name
				// from different directories cannot both be listed.
				if (isClassListed(file.getName()))
				{
					javax.swing.JOptionPane.showMessageDialog(
						getDialog(
							getWizard(page)),
						"Class file already exists in the list!",
						"alert",
						javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The entry keeps the short name for display and the absolute path for generate to
				// read.
				page.classEntries.addElement(
					page.new ClassEntry(
						file.getName(),
						file.getAbsolutePath()));
				page.classList.setListData(page.classEntries);
				page.classList.repaint();
			}
			/*
			 * Method for checking if a class file has been added to the list
			 */
			 private boolean isClassListed(String name)
            {
                // Linear scan that stops at the first entry whose name matches.
                int i, size;
                size = page.classEntries.size();
                boolean found = false;
                for( i=0; ( (i<size) && (found==false)); i++)
                {
                     found = ((ClassEntry)page.classEntries.elementAt(i)).className.equals(name);
                }
                return found;
            }
        }
        /**
         * One listed class file; toString supplies the text the JList shows.
         */
        final class ClassEntry
        {
            String className;
            String path;
            public ClassEntry( String name, String fileName)
            {
                super();
                className     = name;
                path = fileName;
            }
            public String toString()
            {
                return className;
            }
        }
    }
	
	/**
	 * First page: edits the name and description, while the disabled type field only displays the
	 * data source type.
	 */
	final class InfoPage extends JPanel implements IDataSourceWizardPage
	{
		private JTextField		nameField;
		private JTextField		descriptionField;
		private JTextField		typeField;

		private ObjectDataSource		dataSource;
		private JCheckBox		optionBox;
		private JTextArea		noteArea;

		public InfoPage(ObjectDataSource dataSource)
		{
			super();
			this.dataSource = dataSource;
			buildLayout();
		}

		public void init()
		{
		}

		public void activate()
		{
		}

		public void deactivate()
		{
		}

		public void end()
		{
		}

		/**
		 * Writes the name and description fields back into the data source; the OK handler calls
		 * this before checking the name.
		 */
		public void updateContent()
		{
			dataSource.setName(nameField.getText());
			dataSource.setDescription(descriptionField.getText());
		}
		public void refresh()
		{
		}

		private void buildLayout()
		{
			setPreferredSize(IDataSourceConstant.WIZARD_PAGE_SIZE);
			setLayout(new BorderLayout());

			nameField = new JTextField(30);
			descriptionField = new JTextField(30);
			typeField = new JTextField(30);
			typeField.setEnabled(false);
			typeField.setBackground(Color.lightGray);
			GridBagPanel panel = new GridBagPanel();
			panel.setConstraintParm(GridBagConstraints.BOTH, 100, 0);
			panel.add(new JLabel("Datasource Name:"), 0, 0, 1, 1);
			panel.add(nameField, 1, 0, 4, 1);
			panel.add(new JLabel("Description:"), 0, 1, 1, 1);
			panel.add(descriptionField, 1, 1, 4, 1);
			panel.add(new JLabel("Datasource Type:"), 0, 2, 1, 1);
			panel.add(typeField, 1, 2, 4, 1);

			add(panel, BorderLayout.NORTH);
			nameField.setText(dataSource.getName());
			descriptionField.setText(dataSource.getDescription());
			typeField.setText(dataSource.getType());

		}

	}
	
	/**
	 * Last page: a tree view of the data source's schema, refreshed by generate on the class list
	 * page.
	 */
	final class SchemaPage extends JPanel implements IDataSourceWizardPage
	{
		private ObjectDataSource		dataSource;
		DetailPanel		schemaTree;
		private DetailTableModel		dataSchema;

		public SchemaPage(ObjectDataSource dataSource)
		{
			this.dataSource = dataSource;
			this.dataSchema = dataSource.getDataSchema();
			buildLayout();
		}
		public void init() {}

		public void activate() {}

		public void deactivate() {}

		public void end() {}

		public void updateContent() {}

		public void refresh()
		{
			schemaTree.refresh();
		}

		private void buildLayout()
		{
			setPreferredSize(IDataSourceConstant.WIZARD_PAGE_SIZE);
			setLayout(new BorderLayout());
			schemaTree = new DetailPanel(dataSchema);
			add(schemaTree, BorderLayout.CENTER);
		}

	}
	
	final class WizardButtonListener implements ActionListener
	{
		/**
		 * OK first copies page contents into the data source. It then rejects a blank name, and a
		 * changed name that already exists, leaving the dialog open in both cases. Only when both
		 * checks pass is confirmed set and the dialog closed. Cancel clears confirmed and closes
		 * the dialog.
		 */
		public void actionPerformed(ActionEvent event)
		{
			String actionCommand = event.getActionCommand();
			if (actionCommand.equals("OK"))
			{

				getInfoPage(ObjectDataSourceWizard.this).updateContent();
				getClassListPage(ObjectDataSourceWizard.this).updateContent();

				Frame applicationFrame = WindowOwner.current().getFrame();
				if (getDataSource(ObjectDataSourceWizard.this).getName().trim().length() == 0)
				{
					JOptionPane.showMessageDialog(
						getDialog(ObjectDataSourceWizard.this),
						"Datasource name does not accept a zero length string, please key in a unique name.",
						"Object Data Source",
						JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				else if (
					!getOriginalName(ObjectDataSourceWizard.this).equals(
						getDataSource(ObjectDataSourceWizard.this).getName())
						&& (DataSourceManager.current().userDSNNameExist(
							getDataSource(ObjectDataSourceWizard.this).getName())))
				{
					JOptionPane.showMessageDialog(
						getDialog(ObjectDataSourceWizard.this),
						"Datasource name already exist, please key in a unique name.",
						"Object Data Source",
						JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				else
				{
					setConfirmed(ObjectDataSourceWizard.this, true);
					getDialog(ObjectDataSourceWizard.this).setVisible(false);
					getDialog(ObjectDataSourceWizard.this).dispose();
				}
			}
			else if (actionCommand.equals("Cancel"))
			{
				setConfirmed(ObjectDataSourceWizard.this, false);
				getDialog(ObjectDataSourceWizard.this).setVisible(false);
				getDialog(ObjectDataSourceWizard.this).dispose();
			}
		}
	}

	/**
	 * Static accessors used by the inner classes to reach the wizard's private fields.
	 */
	static IDataSourceWizardPage getClassListPage(ObjectDataSourceWizard r)
	{
		return r.classListPage;
	}

	static IDataSourceWizardPage getInfoPage(ObjectDataSourceWizard r)
	{
		return r.infoPage;
	}

	static ObjectDataSource getDataSource(ObjectDataSourceWizard r)
	{
		return r.dataSource;
	}

	static WizardDialog getDialog(ObjectDataSourceWizard r)
	{
		return r.dialog;
	}

	static String getOriginalName(ObjectDataSourceWizard r)
	{
		return r.originalName;
	}

	static boolean setConfirmed(ObjectDataSourceWizard r, boolean v)
	{
		return r.confirmed = v;
	}

	static IDataSourceWizardPage getSchemaPage(ObjectDataSourceWizard r)
	{
		return r.schemaPage;
	}

}
