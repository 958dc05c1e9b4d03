/*
 * Keeps the LDAP connection, search and security settings as named string properties on the
 * inherited model. The constructor registers the keys with default values, and typed getters and
 * setters convert between those strings and ints, booleans or comma-separated arrays. Setters
 * swallow any exception from setPropertyValue, so a failed write leaves the old value silently.
 * getDataProvider hands this object to LDAPDataProvider, and cloneDataSource copies the model into
 * a fresh instance.
 */
package com.alvator.report.datasource.ldap;

import com.alvator.report.datasource.StringUtil2;

import sg.com.telmezo.reportwriter.datasource.BaseDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.xml.ModelNode;

public final class LDAPDataSource extends BaseDataSource {
    /**
     * Each constant's value is the model key that its accessors read and write, so changing a
     * value changes which property is used.
     */
    public static final String LOCATION = "Location";
    public static final String PORT = "Port";
    public static final String BASE_DN = "DN";
    public static final String OBJECT_CLASSES = "ObjectClasses";
    public static final String FILTER = "Filter";
    public static final String TRACE = "TraceLDAP";
    public static final String TIMEOUT = "Timeout";
    public static final String ATTRIBUTES = "Attributes";
    public static final String BATCH_SIZE = "Batchsize";
    public static String NETSCAPE_BUG = "Netscape_Bug";
    public static String AUTHENTICATE = "Authenticate";
    public static String SECURITY_AUTHORITATIVE = "Security_Authoritative";
    public static String[] BOOLEAN_VALUES = { "true", "false" };
    public static String SECURITY_AUTHENTICATION = "Security_Authenticate";
    /**
     * These strings are the items of the authentication combo in LDAPPanel2, and the chosen one is
     * stored through setSecurityAuthentication.
     */
    public static String[] AUTHENTICATION_METHODS = { "none", "simple",
            "strong" };
    public static String SECURITY_CREDENTIALS = "Security_Credentials";
    public static String SECURITY_PRINCIPAL = "Security_Principle";
    public static String SECURITY_PROTOCOL = "Security_Protocol";

    public LDAPDataSource() {
        super();
        setName("LDAP (JNDI) Datasoure ");
        setDescription("Data Source for LDAP");
        try {
            // The wizard class is recorded by its fully qualified name as a plain string, so
            // moving or renaming LDAPDataSourceWizard needs this value updated too.
            getModel().setPropertyValue("Type", "LDAP (JNDI) Data Source");
            getModel()
                    .setPropertyValue("DataSource Wizard Class",
                            "com.alvator.report.datasource.ldap.LDAPDataSourceWizard");
        } catch (Exception e) {
        }

        /**
         * Sets the data schema's object class to the LDAP row class.
         */
        getDataSchema().setObjectClassName(
                "com.alvator.report.datasource.ldap.LDAPRowValues");

        // Defaults are strings even for numeric and boolean settings: port "389", timeout and
        // batch size "0", flags "false". The typed getters parse them back.
        getModel().addProperty(LOCATION, "");
        getModel().addProperty(PORT, "389");
        getModel().addProperty(BASE_DN, "");
        getModel().addProperty(OBJECT_CLASSES, "");
        getModel().addProperty(FILTER, "");
        getModel().addProperty(TIMEOUT, "0");
        getModel().addProperty(ATTRIBUTES, "");
        getModel().addProperty(BATCH_SIZE, "0");
        getModel().addProperty(NETSCAPE_BUG, "false");

        // Security settings
        getModel().addProperty(AUTHENTICATE, "false");
        getModel().addProperty(SECURITY_AUTHORITATIVE, "false");
        getModel().addProperty(SECURITY_AUTHENTICATION, "");
        getModel().addProperty(SECURITY_CREDENTIALS, "");
        getModel().addProperty(SECURITY_PRINCIPAL, "");
        getModel().addProperty(SECURITY_PROTOCOL, "");

    }

    public String getLocation() {
        return getModel().getPropertyValue(LOCATION);
    }

    public void setLocation(String location) {
        try {
            getModel().setPropertyValue(LOCATION, location);
        } catch (Exception e) {
        }

    }

    public void setPort(int iPort) {
        try {
            String defaultPort = "389";
            String sPort = Integer.toString(iPort);
            getModel().setPropertyValue(PORT, sPort);
        } catch (Exception e) {
        }
    }

    public int getPort() {
        int iPort = 389;
        try {
            // Falls back to 389 when the stored text is missing or not a number, for example "abc"
            // gives 389.
            iPort = Integer.parseInt(getModel().getPropertyValue(PORT));
        } catch (Exception e) {
        }
        return iPort;
    }

    public void setBase(String strBaseDN) {
        try {
            getModel().setPropertyValue(BASE_DN, strBaseDN);
        } catch (Exception e) {
        }
    }

    public String getBase() {
        return getModel().getPropertyValue(BASE_DN);
    }

    public String[] getObjectClasses() {
        // "top,person" gives ["top","person"]; an empty property yields an empty array because no
        // tokens are found.
        return StringUtil2.stringArray(
                getModel().getPropertyValue(OBJECT_CLASSES), ",");
    }

    public void setObjectClasses(String[] sas) {
        try {
            // Joined with commas; an empty entry is stored as a single space so the entry count is
            // kept when read back.
            getModel().setPropertyValue(OBJECT_CLASSES,
                    StringUtil2.toString(sas, ","));
        } catch (Exception e) {
        }
    }

    public String getFilter() {
        return getModel().getPropertyValue(FILTER);
    }

    public void setFilter(String strs) {
        try {
            getModel().setPropertyValue(FILTER, strs);
        } catch (Exception e) {
        }
    }

    public int getTimeout() {
        int iTimeout = 0;
        try {
            // Falls back to 0 when the stored text cannot be parsed as an int.
            iTimeout = Integer.parseInt(getModel().getPropertyValue(TIMEOUT));

        } catch (Exception e) {
        }
        return iTimeout;
    }

    public void setTimeout(int iTimeout) {
        try {
            String defaultTimeout = "0";
            String sTimeout = Integer.toString(iTimeout);
            getModel().setPropertyValue(TIMEOUT, sTimeout);
        } catch (Exception e) {
        }
    }

    public String[] getAttributes() {
        return StringUtil2.stringArray(getModel().getPropertyValue(ATTRIBUTES),
                ",");
    }

    public void setAttributes(String[] sas) {
        try {
            getModel().setPropertyValue(ATTRIBUTES, StringUtil2.toString(sas, ","));
        } catch (Exception e) {
        }
    }

    /**
     * Batch size is kept and returned as raw text; unlike port and timeout it is never parsed
     * here.
     */
    public String getBatchSize() {
        return getModel().getPropertyValue(BATCH_SIZE);
    }

    public void setBatchSize(String str) {
        try {
            getModel().setPropertyValue(BATCH_SIZE, str);
        } catch (Exception e) {
        }
    }

    /**
     * Whether LDAP tracing is on.
     * 
     * @return True for tracing.
     */
    public boolean getTrace() {
        // Boolean.valueOf yields true only for "true" in any letter case; null or any other text
        // gives false.
        return Boolean.valueOf(getModel().getPropertyValue(TRACE))
                .booleanValue();
    }

    public void setTrace(boolean isTrace) {
        try {
            // Stores "true" or "false", which getTrace parses back.
            getModel().setPropertyValue(TRACE, new Boolean(isTrace).toString());
        } catch (Exception e) {
        }
    }

    public boolean getNetscapeBug() {
        return Boolean.valueOf(getModel().getPropertyValue(NETSCAPE_BUG))
                .booleanValue();
    }

    public void setNetscapeBug(boolean isNetscapeBug) {
        try {
            getModel().setPropertyValue(NETSCAPE_BUG,
                    new Boolean(isNetscapeBug).toString());
        } catch (Exception e) {
        }
    }

    public boolean getAuthentication() {
        return Boolean.valueOf(getModel().getPropertyValue(AUTHENTICATE))
                .booleanValue();

    }

    public void setAuthentication(boolean isAuthentication) {
        try {
            getModel().setPropertyValue(AUTHENTICATE,
                    new Boolean(isAuthentication).toString());
        } catch (Exception e) {
        }

    }

    public String getSecurityAuthoritative() {
        // Returned as raw text; LDAPPanel2 writes "true" or "false" here and parses it the same
        // way when loading.
        return getModel().getPropertyValue(SECURITY_AUTHORITATIVE);
    }

    public void setSecurityAuthoritative(String str) {
        try {
            getModel().setPropertyValue(SECURITY_AUTHORITATIVE, str);
        } catch (Exception e) {
        }
    }

    public String getSecurityAuthentication() {
        return getModel().getPropertyValue(SECURITY_AUTHENTICATION);
    }

    public void setSecurityAuthentication(String str) {
        try {
            getModel().setPropertyValue(SECURITY_AUTHENTICATION, str);
        } catch (Exception e) {
        }
    }

    public String getSecurityPrinciple() {
        return getModel().getPropertyValue(SECURITY_PRINCIPAL);
    }

    public void setSecurityPrinciple(String str) {
        try {
            getModel().setPropertyValue(SECURITY_PRINCIPAL, str);
        } catch (Exception e) {
        }
    }

    public void setSecurityCredential(String str) {
        try {
            getModel().setPropertyValue(SECURITY_CREDENTIALS, str);
        } catch (Exception e) {
        }
    }

    public String getSecurityCredential() {
        return getModel().getPropertyValue(SECURITY_CREDENTIALS);
    }

    public String getSecurityProtocol() {
        return getModel().getPropertyValue(SECURITY_PROTOCOL);
    }

    public void setSecurityProtocol(String str) {
        try {
            getModel().setPropertyValue(SECURITY_PROTOCOL, str);
        } catch (Exception e) {
        }
    }

    public IDataProvider getDataProvider() {
        // A new provider is built on each call, bound to this data source and its current
        // settings.
        return new LDAPDataProvider(this);
    }

    public IDataSourceInfor cloneDataSource() {
        BaseDataSource newDataSource = new LDAPDataSource();

        // The new instance's constructor defaults are replaced wholesale by the deepClone of this
        // model, so the copy carries every current setting.
        newDataSource.setModel(((ModelNode) model).deepClone());

        return (newDataSource);
    }

    public static void main(String[] argv) {

    }

}
