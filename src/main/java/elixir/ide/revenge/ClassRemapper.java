package elixir.ide.revenge;

import elixir.workspace.ConsolePanel;
import elixir.tree.ChangeNotifier;
import elixir.tree.NodeComparator;
import elixir.tree.NodeTreeModel;
import elixir.tree.TreeBinder;
import elixir.tree.TreeNode2;
import elixir.ui.ProgressDialog;
import elixir.util.Assert;
import elixir.util.DebugUtil;
import elixir.util.Sorter;
import elixir.util.StringUtil;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ClassRemapper
{
	private	static	ClassRemapper		instance;

	private	JFrame				frame;
	private	JTree				tree;
	private	RootNode			root;
	private	JTabbedPane			tabs;
	private	JSplitPane			splitPane;
	private	Hashtable			classes = new Hashtable();
	private	Vector				projectClasses = new Vector();
	private	ClassLocator		classSource;
	private	Mapper				mapper;
	private	ProgressDialog		progressBar;

	static public ClassRemapper current()
	{
		return instance;
	}

	static public void reset()
	{
		instance = null;
	}

	public	ClassRemapper( String classPath, NameMangler mangler )
	{
		// The last constructed remapper becomes the one returned by current().
		instance = this;

		classSource = new ClassPath( classPath );
		mapper = new MergeMangler( mangler );
		root = new RootNode();
	}

	public	void	setProgressBar( ProgressDialog bar )
	{
		progressBar = bar;
	}

	public	void	addClass( String fileName )
	{
		try
		{
			FileInputStream	in = new FileInputStream( fileName );
			// Classes added here are marked project members; classes later loaded through
			// resolveClass are not.
			ClassNode	c = (ClassNode)readClass( in );
			in.close();

			c.setProjectMember( true );
			classes.put( c.getFullName(), c );
			projectClasses.addElement( c );
		}
		catch( Exception e )
		{
			DebugUtil.processThrowable( "Cannot import " + fileName, e );
		}
	}

	public	void	readMap( String mapFile )
		throws		IOException
	{
		FileReader			in = new FileReader( mapFile );
		BufferedReader	bin = new BufferedReader( in );
		( (NameMapper)mapper ).readMap( bin );
		in.close();
	}

	/**
	 * Pools must be linked before renaming so overrides share one name, and classes renamed before
	 * descriptors are rewritten with the new class names.
	 */
	public	void	process()
	{
		// The Mapper is a NameMapper here too; readMap and writeMap assume it.
		linkMethodPools();
		applyRenames();
		renameTypes();
	}

	public	void	writeMap( String mapFile )
		throws		IOException
	{
		File	dir = new File( mapFile ).getParentFile();
		if	( dir != null )
			dir.mkdirs();

		FileWriter			out = new FileWriter( mapFile );
		BufferedWriter	bout = new BufferedWriter( out );
		( (NameMapper)mapper ).writeMap( bout );
		bout.flush();
		out.close();
	}

	public	void			generate( ClassOutput out )
				throws		ClassGenerationException,
							RenameException
	{
		Enumeration	en = classes.elements();
		Vector		v = new Vector();
		while( en.hasMoreElements() )
		{
			ClassNode	c = (ClassNode)en.nextElement();
			if	( c.isProjectMember() )
				v.addElement( c );
		}
		ClassNode[]	classesA = new ClassNode[ v.size() ];
		v.copyInto( classesA );

		// Sorting by new full name fixes the generation order independent of the hashtable's
		// order.
		Sorter.sort(
			(Object[])classesA,
			new Sorter.Comparison()
				{
					public	boolean	lessThan( Object a, Object b )
					{
						return
								(		( (ClassNode)a ).getNewFullName()
									.compareTo
									(	( (ClassNode)b ).getNewFullName()
										 ) < 0 );
					}
				}
			  );

		initProgress( "Generating classes", 0, classesA.length );

		for	( int i = 0; i < classesA.length; i++ )
		{
			updateProgress( classesA[ i ].getFullName(), i );

			new ClassGenerator( out, classesA[ i ], this );
		}
	}

	public	void	showUI()
	{
		root.sortChildren( new NodeComparator() );

		frame = new JFrame( "Elixir Revenge" );
		frame.addWindowListener( new WindowCloseHandler() );

		buildUI();

		frame.pack();
		frame.setSize(640, 480);

		splitPane.setDividerLocation(300);

		frame.setVisible(true);
	}

	private	void	buildUI()
	{
		Container	top = frame.getContentPane();

		tree = new JTree( new NodeTreeModel( root ) );
		tree.setRootVisible( false );
		tree.addTreeSelectionListener( new TreeSelectionHandler() );
		new TreeBinder( tree );

		tabs = new JTabbedPane();

		splitPane = new JSplitPane(
										JSplitPane.HORIZONTAL_SPLIT,
										new JScrollPane( tree ),
										tabs
									);
		top.add( splitPane );
	}

	protected	ClassNode	resolveClass( String name )
		throws				ClassGenerationException
	{
		ClassNode	c = (ClassNode)classes.get( name );
		if	( c != null )
			return	c;

		// Array descriptors starting with '[' get a node of their own instead of being read from
		// the class path.
		if	( name.charAt( 0 ) == '[' )
			c = new ClassNode( name );
		else
			c = (ClassNode)readClass( classSource.getClassInputStream( name ) );
		classes.put( c.getFullName(), c );

		return	c;
	}

	// Groups methods with the same name and descriptor across dependent classes into shared pools
	private	void			linkMethodPools()
	{
		Enumeration	en = projectClasses.elements();
		while( en.hasMoreElements() )
		{
			try
			{
				ClassNode	c = (ClassNode)en.nextElement();
				ClassNode[]	classesDep = collectDependencies( c );
				MethodInfo[]	methods = c.getMethods();
				for	( int i = 0; i < methods.length; i++ )
				{
					// The first entry of definers is always the method itself, so the length is
					// never below one.
					MethodInfo[]	definers =
										findOverridingMethods( methods[ i ], classesDep );
					boolean			bPoolFound;

					if	( definers.length > 0 )
					{
						bPoolFound = false;
						// Joining the first existing pool found merges in any others through
						// addDefiners.
						for	( int j = 0; j < definers.length; j++ )
							if	( definers[ j ].getPool() != null )
							{
								definers[ j ].getPool().addDefiners( definers );
								bPoolFound = true;
								break;
							}

						if	( !bPoolFound )
							new MemberPool( methods[ i ].getName(), definers );
					}
				}
			}
			catch( ClassGenerationException e )
			{
                ConsolePanel.current().println( e.toString() );
                ConsolePanel.current().println("Please check project.settings ClassPath");
			}
		}
	}

	private	void	applyRenames()
	{
		Enumeration	en = projectClasses.elements();
		while( en.hasMoreElements() )
		{
			try
			{
				ClassNode	c = (ClassNode)en.nextElement();

				if	( c.isEligible() )
					mapper.processClass( c );

				MethodInfo[]	methods = c.getMethods();
				for	( int i = 0; i < methods.length; i++ )
				{
					MethodInfo	method = methods[ i ];
					if	( method.isEligible() )
						if	( method.getName().equals( method.getNewName() ) )
							mapper.processMethod( method );
				}

				FieldInfo[]	fields = c.getFields();
				for	( int i = 0; i < fields.length; i++ )
					if	( fields[ i ].isEligible() )
						mapper.processField( fields[ i ] );
			}
			catch( Exception e )
			{
				DebugUtil.processThrowable( "Mangle", e );
			}
		}
	}

	private	void	renameTypes()
	{
		Enumeration	en = projectClasses.elements();
		while( en.hasMoreElements() )
		{
			try
			{
				ClassNode	c = (ClassNode)en.nextElement();

				MethodInfo[]	methods = c.getMethods();
				for	( int i = 0; i < methods.length; i++ )
				{
					String	t = methods[ i ].getType();
					methods[ i ].setNewType( remapDescriptor( t ) );
				}

				FieldInfo[]	fields = c.getFields();
				for	( int i = 0; i < fields.length; i++ )
				{
					String	t =	remapDescriptor( fields[ i ].getType() );
					fields[ i ].setNewType( t );
				}
			}
			catch( Exception e )
			{
				DebugUtil.processThrowable( "MangleTypes", e );
			}
		}
	}

	// Replaces every "L<class>;" reference in a descriptor with the class's new name
	private	String	remapDescriptor( String desc )
		throws		ClassGenerationException
	{
		StringBuffer	out = new StringBuffer();

		// Walks the descriptor once; for "(Ljava/lang/String;I)V" only the part between 'L' and
		// ';' is replaced, the other characters are copied.
		for	( int i = 0; i < desc.length(); i++ )
		{
			char	c = desc.charAt( i );
			if	( c == 'L' )
			{
				out.append( c );
				i++;
				StringBuffer	buf = new StringBuffer();
				c = desc.charAt( i );
				while( c != ';' )
				{
					buf.append( c );
					i++;
					c = desc.charAt( i );
				}
				String	name = buf.toString();
				// An unresolvable class throws from resolveClass, so the descriptor is not partly
				// rewritten.
				ClassNode	rc = resolveClass( name );
				if	( rc != null )
					out.append( rc.getNewFullName() );
				else
					out.append( name );

				out.append( ';' );
			}
			else
				out.append( c );
		}

		return	out.toString();
	}

	private	ClassNode[]		collectDependencies( ClassNode rc )
		throws				ClassGenerationException
	{
		Vector		v = new Vector();

		collectDependentsInto( rc, v );

		ClassNode[]	r = new ClassNode[ v.size() ];
		v.copyInto( r );
		return	r;
	}

	/**
	 * Recursion follows dependents depth first; the indexOf check stops cycles and repeats.
	 */
	private	void	collectDependentsInto( ClassNode rc, Vector v )
		throws		ClassGenerationException
	{
		String[]		dependents = rc.getDependents();

		for	( int i = 0; i < dependents.length; i++ )
		{
			ClassNode	d = resolveClass( dependents[ i ] );
			if	( d == null )
				System.out.println(
						"Can't resolve class : " + dependents[ i ] );
			else
				if	( v.indexOf( d ) < 0 )
				{
					v.addElement( d );
					collectDependentsInto( d, v );
				}
		}
	}

	/**
	 * Matches on name and descriptor only, not on access or on whether the class really inherits
	 * the method.
	 */
	private	MethodInfo[]	findOverridingMethods( MethodInfo m, ClassNode[] classes )
	{
		Vector			v = new Vector();

		v.addElement( m );
		for	( int i = 0; i < classes.length; i++ )
		{
			MethodInfo[]	methods = classes[ i ].getMethods();
			for	( int j = 0; j < methods.length; j++ )
				if	(		methods[ j ].getName().equals( m.getName() )
						&&	methods[ j ].getType().equals( m.getType() ) )
					v.addElement( methods[ j ] );
		}

		MethodInfo[]	methods = new MethodInfo[ v.size() ];
		v.copyInto( methods );

		return	methods;
	}

	private	TreeNode2		readClass( InputStream in )
		throws				ClassGenerationException
	{
		try
		{
			ClassFile	cf = new ClassFile( in );
			String	classFullName = cf.getClassInfo( cf.thisClass );
			// "a/b/C" splits into package parts a and b and simple name C; the last element is
			// never a package.
			String[]	l = StringUtil.arrayOfSubstrings( classFullName, '/' );
			PackageNode	p = getPackageFor( l );
			ClassNode	c = new ClassNode(
										p,
										classFullName,
										l[ l.length - 1 ],
										cf.getClassAccess(),
										cf.getClassPool()
									 );
			p.addChild( c );

			String	superClass = cf.getClassInfo( cf.superClass );
			if	( superClass != null )
				c.setSuperclass( superClass );

			String[]	interfaces = new String[ cf.interfaceIndices.length ];
			for	( int i = 0; i < cf.interfaceIndices.length; i++ )
			{
				interfaces[ i ] = cf.getClassInfo( cf.interfaceIndices[ i ] );
				Assert.notNull( interfaces[ i ] );
			}
			c.setInterfaces( interfaces );

			int	nMethods = cf.methodTable.entries.length;
			for	( int i = 0; i < nMethods; i++ )
			{
				MethodInfo	m = c.addMethod(
										cf.getMethodName( i ),
										cf.getMethodDescriptor( i ),
										cf.getMethodAccess( i )
									);

				ClassFile.Attribute2[]	methodAttributes =
										cf.getMethodAttributes( i );
				for	( int j = 0; j < methodAttributes.length; j++ )
					m.addAttribute(
										methodAttributes[ j ].name,
										methodAttributes[ j ].data
									);
			}

			int	nFields = cf.fieldTable.entries.length;
			for	( int i = 0; i < nFields; i++ )
			{
				FieldInfo	f = c.addField(
										cf.getFieldName( i ),
										cf.getFieldDescriptor( i ),
										cf.getFieldAccess( i )
									);

				ClassFile.Attribute2[]	fieldAttributes =
										cf.getFieldAttributes( i );
				for	( int j = 0; j < fieldAttributes.length; j++ )
					f.addAttribute(
										fieldAttributes[ j ].name,
										fieldAttributes[ j ].data
									);
			}

			ClassFile.Attribute2[]	classAttributes = cf.getClassAttributes();
			for	( int i = 0; i < classAttributes.length; i++ )
				c.addAttribute(
										classAttributes[ i ].name,
										classAttributes[ i ].data
									);

			return	c;
		}
		catch( ProcessingException ex )
		{
			throw	new ClassGenerationException( ex.toString() );
		}
		catch( IOException e )
		{
			throw	new ClassGenerationException( e.toString() );
		}
	}

	private	PackageNode	getPackageFor( String[] name )
	{
		PackageNode	p = root;
		for	( int i = 0; i < name.length - 1; i++ )
			p = p.getChildPackage( name[ i ] );

		return	p;
	}

	private	void	initProgress( final String title, final int min, final int max )
	{
		if	( progressBar == null )
			return;

		try
		{
			// Runs on the event thread and waits so the dialog is set up before the first update;
			// failures are ignored.
			SwingUtilities.invokeAndWait(
				new Runnable()
					{
						public	void	run()
						{
							getProgressBar( ClassRemapper.this ).setTitle( title );
							getProgressBar( ClassRemapper.this ).setRange(
								min, max
									 );
							getProgressBar( ClassRemapper.this ).setLabel( "Preparing..." );
							getProgressBar( ClassRemapper.this ).setProgress( 0 );
						}
					}
				  );
		}
		catch( Exception e )
		{
		}
	}

	private	void	updateProgress( String name, int pos )
	{
		if	( progressBar == null )
			return;
		progressBar.update( name, pos );
	}

	static ProgressDialog getProgressBar( ClassRemapper rm )
	{
		return	rm.progressBar;
	}

	static JTabbedPane getTabs( ClassRemapper rm	)
	{
		return	rm.tabs;
	}

	public	class	TreeSelectionHandler
		implements	TreeSelectionListener
	{
		public	void	valueChanged( TreeSelectionEvent event )
		{
			// The tabs are cleared on every selection change, even when the new node shows none.
			getTabs( ClassRemapper.this ).removeAll();

			Object	userObject =
						event.getPath().getLastPathComponent();

			if	( userObject instanceof TabbedNode )
			{
				TabbedNode	tabbedNode = (TabbedNode)userObject;
				for	( int i = 0; i < tabbedNode.getTabCount(); i++ )
					getTabs( ClassRemapper.this ).addTab(
							tabbedNode.getTabName( i ),
							tabbedNode.getTabPanel( i )
						);
			}
		}
	}

	public	class	WindowCloseHandler
		extends		WindowAdapter
	{
		public	void	windowClosing( WindowEvent event )
		{
			event.getWindow().dispose();
		}

		public	void	windowClosed( WindowEvent event )
		{
			// Closing the window ends the whole process.
			System.exit( 0 );
		}
	}
	class	RootNode
		extends		PackageNode
		implements	ChangeNotifier
	{
		public	RootNode()
		{
			// The root has an empty name and no parent and is hidden in the tree.
			super( null, "" );
		}
		public	void		fireChanged()
		{
			SwingUtilities.invokeLater(
				new Runnable()
					{
						public	void	run()
						{
							getTreeModel().fireChangedEvent( getTreePath() );
						}
					}
				  );
		}
		public	void		setModel( NodeTreeModel model )
		{
			treeModel = model;
		}
		public	TreePath	getTreePath()
		{
			return	new TreePath( this );
		}
		public	NodeTreeModel	getTreeModel()
		{
			return	treeModel;
		}

		protected	NodeTreeModel	treeModel;
	}
}
