/*
 * Runs one LDAP search for a report data source and hands back its rows as an enumeration. Each of
 * the six connection values is looked up in the shared property manager, keyed by the source name
 * as a prefix, with the data source's own setting as the fallback. The user may then edit the
 * values in a prompt dialog. The chosen values are added to the property manager for the span of
 * one query and read back from it to configure an LDAPQuery. A finally block removes them once the
 * rows are fetched or the search has failed.
 */
package com.alvator.report.datasource.ldap;

import elixir.util.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.ui.ParameterPrompt;
import sg.com.telmezo.reportwriter.util.PropertyManager;

/**
 * <p>
 * Data provider running an LDAP query whose connection settings can be
 * overridden through the property manager.
 * </p>
 */
public final class LDAPDataProvider implements IDataProvider
{
    /** Data source */
    private LDAPDataSource dataSource;
    /** number of overridable properties */
    int propertyCount = 6;

    // Constants: indexes into the property values

    static final int URL_INDEX = 0;

    /**
     * The six index constants, 0 to 5, must stay below propertyCount, which sizes the value array
     * in getData.
     */
    static final int BASE_INDEX = 1;

    static final int FILTER_INDEX = 2;

    static final int BATCH_SIZE_INDEX = 3;

    static final int USERNAME_INDEX = 4;

    static final int PASSWORD_INDEX = 5;

    /**
     * Constructor with LDAP data source
     * @param sc_i LDAP data source
     */
    public LDAPDataProvider(LDAPDataSource sc_i)
    {
        dataSource = sc_i;
    }

    /**
     * Returns an enumeration over the LDAPRowValues rows built by LDAPQuery.getRows, or an empty
     * enumeration when the user cancels the prompt or the search throws.
     */
    public Enumeration getData()
    {
        LDAPQuery lLdapQuery = null;

        PropertyManager ldpProps = null;
        String prefix = null;

        String lPropertyValues[] = null;
        Properties lProps = null;

        // Every key starts with the data source name and a dot, so a source named Staff reads
        // Staff.elixir.report.ds.ldap.url, which keeps overrides for different sources apart.
        prefix = dataSource.getName() + ".";

        Enumeration lEnum = null;

        ldpProps = PropertyManager.current();
        lPropertyValues = new String[propertyCount];

        // Each default is the data source's own setting, trimmed; since trim is called on it,
        // these getters must not return null.
        lPropertyValues[URL_INDEX] =
            ldpProps.getPropertyValue(
                prefix + "elixir.report.ds.ldap.url",
                dataSource.getLocation().trim());
        lPropertyValues[BASE_INDEX] =
            ldpProps.getPropertyValue(
                prefix + "elixir.report.ds.ldap.base",
                dataSource.getBase().trim());
        lPropertyValues[FILTER_INDEX] =
            ldpProps.getPropertyValue(
                prefix + "elixir.report.ds.ldap.filter",
                dataSource.getFilter().trim());
        lPropertyValues[BATCH_SIZE_INDEX] =
            ldpProps.getPropertyValue(
                prefix + "elixir.report.ds.ldap.batchsize",
                dataSource.getBatchSize().trim());

        // Credentials are looked up only when the source uses authentication. Otherwise both slots
        // become empty strings, and LDAPQuery ignores them anyway because setAuthentication
        // receives the same false flag.
        if (dataSource.getAuthentication())
        {
            //set the default property values if userName and password properties does not
            //exist in the propertyManagers
            lPropertyValues[USERNAME_INDEX] =
                ldpProps.getPropertyValue(
                    prefix + "elixir.report.ds.ldap.username",
                    dataSource.getSecurityPrinciple().trim());
            lPropertyValues[PASSWORD_INDEX] =
                ldpProps.getPropertyValue(
                    prefix + "elixir.report.ds.ldap.password",
                    dataSource.getSecurityCredential().trim());
        }
        else
        {
            lPropertyValues[USERNAME_INDEX] = "";
            lPropertyValues[PASSWORD_INDEX] = "";
        }

        // If user-interface prompt flag is set, prompt user for input.
        // By default, input is prompted for.
        String lReadInput =
            ldpProps.getPropertyValue(
                "elixir.report.showdpuidialog",
                "yes");

        // Any value other than exactly no, including the default yes, shows the prompt; the
        // comparison is case-sensitive, so No still prompts.
        if (lReadInput.equals("no") == false)
        {
            // The prompt returns a replacement array, which is used from here on in place of the
            // looked-up values.
            lPropertyValues =
                ParameterPrompt.replaceStringUsingUI(lPropertyValues);

            // On cancel the method returns before anything is added to the property manager, so
            // there is nothing to remove.
            if (ParameterPrompt.getCancelStatus() == true)
            {
                lEnum = new EmptyEnumeration();

                return lEnum;
            }
        }

        // The six values, prompted or not, become overrides under the same prefixed keys they were
        // read from. Properties is a Hashtable, so a null in any slot makes put throw.
        lProps = new Properties();

        // Override the properties in the propertyManager with the values supplied
        lProps.put(
            (prefix + "elixir.report.ds.ldap.url"),
            lPropertyValues[URL_INDEX]);
        lProps.put(
            (prefix + "elixir.report.ds.ldap.base"),
            lPropertyValues[BASE_INDEX]);
        lProps.put(
            (prefix + "elixir.report.ds.ldap.filter"),
            lPropertyValues[FILTER_INDEX]);
        lProps.put(
            (prefix + "elixir.report.ds.ldap.batchsize"),
            lPropertyValues[BATCH_SIZE_INDEX]);
        lProps.put(
            (prefix + "elixir.report.ds.ldap.username"),
            lPropertyValues[USERNAME_INDEX]);
        lProps.put(
            (prefix + "elixir.report.ds.ldap.password"),
            lPropertyValues[PASSWORD_INDEX]);

        // The overrides are added only for this query; the finally block below takes them out
        // again.
        ldpProps.add(lProps);

        lLdapQuery = new LDAPQuery();

        // Load the LDAP Connection properties
        lLdapQuery.setTimeout(dataSource.getTimeout());

        // A batch size that is blank or not a number leaves this at 0. The value becomes the
        // search count limit, where 0 means no limit to JNDI.
        int lBatchSize = 0;

        try
        {
            lBatchSize =
                Integer.parseInt(
                    ldpProps.getPropertyValue(
                        prefix + "elixir.report.ds.ldap.batchsize"));
        }
        catch (Exception ex1)
        {
            // The parse failure is only logged, and the query still runs with a batch size of 0.
            System.err.println("Exception: " + ex1);
        }
        lLdapQuery.setBatchSize(lBatchSize);
        lLdapQuery.setNetscapeBug(dataSource.getNetscapeBug());

        // Base, server location and filter are read back through the property manager by their
        // prefixed keys. Port, object classes and attributes come straight from the data source
        // and cannot be overridden.
        lLdapQuery.setLDAPParmeter(
            ldpProps.getPropertyValue(
                prefix + "elixir.report.ds.ldap.base"),
            ldpProps.getPropertyValue(prefix + "elixir.report.ds.ldap.url"),
            dataSource.getPort(),
            dataSource.getObjectClasses(),
            ldpProps.getPropertyValue(
                prefix + "elixir.report.ds.ldap.filter"),
            dataSource.getAttributes());
        lLdapQuery.setAuthentication(dataSource.getAuthentication());
        // The authoritative, protocol and mechanism settings come from the data source; only
        // principal and credentials pass through the overrides.
        lLdapQuery.setSecurity(
            dataSource.getSecurityAuthoritative(),
            dataSource.getSecurityProtocol(),
            dataSource.getSecurityAuthentication(),
            ldpProps.getPropertyValue(
                prefix + "elixir.report.ds.ldap.username"),
            ldpProps.getPropertyValue(
                prefix + "elixir.report.ds.ldap.password"));

        // getRows opens the connection and runs the search. Any failure in either step is logged
        // and turned into an empty enumeration instead of being thrown to the caller.
        try
        {
            // Execute LDAP query and return the results.
            Vector lSearchResult = lLdapQuery.getRows();

            lEnum = lSearchResult.elements();
        }
        catch (Exception ex)
        {
            System.err.println("Exception: " + ex);
            lEnum = new EmptyEnumeration();
        }
        finally
        {
            // remove overridden properties if it was non null
            if (null != lProps)
            {
                // Removing the overrides in finally keeps them out of later lookups, whether the
                // search succeeded or failed.
                ldpProps.remove(lProps);
            }
        }

        return lEnum;
    }

    /**
     * The provider holds no connection between calls, so there is nothing to close.
     */
    public void close()
    {
    }
}
