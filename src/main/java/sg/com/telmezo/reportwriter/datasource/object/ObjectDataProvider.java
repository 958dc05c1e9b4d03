/*
 * Data provider for object data sources: it stores the given ObjectDataSource, but getData returns
 * an empty enumeration, so it supplies no rows.
 */
package sg.com.telmezo.reportwriter.datasource.object;

import elixir.util.EmptyEnumeration;

import java.util.Enumeration;

import sg.com.telmezo.reportwriter.datasource.AbstractDataProvider;

public final class ObjectDataProvider extends AbstractDataProvider
{
	private ObjectDataSource dataSource;
	public ObjectDataProvider(ObjectDataSource dataSource)
	{
		this.dataSource = dataSource;
	}

	public Enumeration getData()
	{
		return new EmptyEnumeration();
	}

}
