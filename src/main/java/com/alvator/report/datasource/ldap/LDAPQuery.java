/*
 * Connects to an LDAP directory through JNDI, runs one subtree search and flattens each matching
 * entry into rows of string values. Callers first set the connection, search and security fields
 * through the setters, usually via setLDAPParmeter and setSecurity, and then call getRows. getRows
 * opens a context with signOn, whose provider URL carries server, port, base, subtree scope and an
 * object class filter, and searches it through getEnumeration. It then expands multi-valued
 * attributes with CartesianProduct into LDAPRowValues objects of rowLengthW columns.
 */
package com.alvator.report.datasource.ldap;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * <p>
 * This class runs an LDAP query and returns the results as rows.
 * </p>
 */
public final class LDAPQuery
{
    /** attributes count */
    private int rowLengthW = 0;
    /** search time limit */
    private int timeLimitM = 0;
    /** search count limit */
    private int countLimitN = 0;
    /** attributes to return */
    private String[] attributesB = null;
    /** whether authentication is used */
    private boolean authLE = false;
    /** security authoritative setting */
    private String authSimpleSP = "false";
    /** security protocol */
    private String authDigestG = "";
    /** security authentication mechanism */
    private String authExternalI = "none";
    /** security principal */
    private String authDNJ = "";
    /** security credentials */
    private String authPasswordK = "";
    /** traces the BER stream to System.err */
    private boolean traceScheme = false;
    /** search base */
    private String baseF = "";
    /** server location */
    private String domainNameQ = "";
    /** server port */
    private int portO = 389;
    /** object classes */
    private String[] userXV = {"*"};
    /** search filter */
    private String queryA = "";
    /** enables the Netscape schema bug workaround */
    private boolean dLapSchemaBugH = false;

    /**
     * Constructor of the class
     */
    public LDAPQuery()
    {
    }

    /**
     * Sign on to LDAP repository.
     */
    public InitialDirContext signOn()
     throws NamingException
    {
        // The provider URL follows the LDAP URL layout: host and port, a slash and the base DN,
        // then question-mark separated attributes, scope and filter. The empty attribute part is
        // followed by sub for subtree scope, and buildObjectClassFilter supplies the filter part.
        // With port 389, base o=test and the single class person, the URL ends in
        // :389/o=test??sub?objectClass=person.
        StringBuffer lSbLength = new StringBuffer("ldap://");

        lSbLength.append(getLDAPServerLocation());
        lSbLength.append(":");
        lSbLength.append(getPort());

        StringBuffer lSbProviderUrl = new StringBuffer(lSbLength.toString());

        lSbProviderUrl.append("/");
        lSbProviderUrl.append(getBase());

        StringBuffer lSbSearchCtls = new StringBuffer(lSbProviderUrl.toString());

        lSbSearchCtls.append("??sub");

        StringBuffer lSbFilter = new StringBuffer(lSbSearchCtls.toString());

        lSbFilter.append(buildObjectClassFilter());

        String m_objClass = lSbFilter.toString();

        Hashtable lEnv = new Hashtable(5, 0.75f);

        // The JDK's LDAP context factory opens the connection when the InitialDirContext is built
        // from this environment.
        lEnv.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
        lEnv.put("java.naming.provider.url", m_objClass);

        // Security entries are added only when authentication is on, and the protocol entry is
        // skipped when empty. Mechanism, principal and credentials are always put, so the defaults
        // none, empty and empty apply if setSecurity was never called. A null in any of these
        // makes Hashtable.put throw.
        if (authLE)
        {
            if (((authDigestG != null) &&
                    authDigestG.length() > 0))
            {
                lEnv.put("java.naming.security.protocol", authDigestG);
            }

            lEnv.put("java.naming.security.authentication", authExternalI);
            lEnv.put("java.naming.security.principal", authDNJ);
            lEnv.put("java.naming.security.credentials", authPasswordK);
        }

        if (dLapSchemaBugH)
        {
            // This JNDI provider property makes the LDAP provider work around faulty schema
            // handling in Netscape directory servers.
            lEnv.put("com.sun.naming.netscape.schemaBugs", "true");
        }

        if (traceScheme)
        {
            lEnv.put("com.sun.jndi.ldap.trace.ber", System.err);
        }

        return new InitialDirContext(lEnv);
    }

    /**
     * @exception NamingException if the LDAP search fails
     */
    public Vector getRows()
     throws NamingException
    {
        // Precondition: setAttributes must have been called with a non-null array, since its
        // length sizes every row and it is passed as the returned attributes.
        InitialDirContext lDc = signOn();
        NamingEnumeration lLdap = getEnumeration(lDc);
        Vector lResults = new Vector();

        // hasMore and next can throw NamingException, for instance when the count or time limit is
        // exceeded, and that ends getRows with the exception.
        while (lLdap.hasMore())
        {
            SearchResult lSr = (SearchResult)lLdap.next();
            Attributes lAttrs = lSr.getAttributes();

            // Each requested attribute becomes one inner list of its values as strings, in request
            // order; an attribute the entry lacks gives an empty list.
            int lLen = attributesB.length;
            Vector lRow = new Vector();

            for (int lPos = 0; lPos < lLen; lPos++)
            {
                Vector lInnerRow = new Vector();
                Attribute lAtb = null;
                lAtb = lAttrs.get(attributesB[lPos]);

                if (null != lAtb)
                {
                    try
                    {
                        // collect values until get() runs past the last one
                        for (int ii = 0; ; ii++)
                        {
                            // Attribute.get(int) throws once the index passes the last value, and
                            // the empty catch below ends the loop there while keeping the values
                            // already collected.
                            Object o = lAtb.get(ii);

                            lInnerRow.addElement(o.toString());
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }

                lRow.addElement(lInnerRow);
            }

            // One entry can yield several rows, one per combination from CartesianProduct. Each is
            // copied into an LDAPRowValues of rowLengthW items, which matches the column count
            // because both come from attributesB.
            String[][] lValues = CartesianProduct(lRow);

            for (int ii = 0; ii < lValues.length; ii++)
            {
                LDAPRowValues rv = new LDAPRowValues(rowLengthW);

                for (int jj = 0; jj < rowLengthW; jj++)
                {
                    rv.setItemAt(lValues[ii][jj], jj);
                }

                lResults.addElement(rv);
            }
        }

        return lResults;
    }

    /**
     * @param lC the value lists of each attribute
     */
    private String[][] CartesianProduct(Vector lC)
    {
        // The row count is the product of the list sizes, with an empty list counting as 1, so an
        // entry missing an attribute still yields rows.
        int lSize = 1;
        int lCSize = lC.size();

        for (int ii = 0; ii < lC.size(); ii++)
        {
            int kk = ((Vector)lC.elementAt(ii)).size();

            if (kk == 0)
            {
                kk = 1;
            }

            lSize *= kk;
        }

        // With no attributes, lC is empty, lSize stays 1, and the result is one row of zero
        // columns.
        String[][] lRet = new String[lSize][lCSize];

        for (int ii = 0; ii < lCSize; ii++)
        {
            Vector lC1 = (Vector)lC.elementAt(ii);

            // A missing attribute fills its whole column with null.
            if (lC1.size() == 0)
            {
                for (int jj = 0; jj < lSize; jj++)
                {
                    lRet[jj][ii] = null;
                }
            }
            else
            {
                int lDcolSpanA = lSize / lC1.size();
                int lK = 0;
                int lTotalPos = lC1.size();

                // Each column cycles through its own values, restarting after the last. With sizes
                // 2 (a, b) and 3 (x, y, z), lSize is 6: column 0 reads a, b, a, b, a, b and column
                // 1 reads x, y, z, x, y, z, giving the rows ax, by, az, bx, ay, bz.
                for (int jj = 0; jj < lSize; jj++)
                {
                    lRet[jj][ii] = (String)lC1.elementAt(lK);

                    if (lK == (lTotalPos - 1))
                    {
                        lK = 0;
                    }
                    else
                    {
                        lK++;
                    }
                }
            }
        }

        return lRet;
    }

    /**
     * @exception NamingException if the LDAP search fails
     */
    public NamingEnumeration getEnumeration(InitialDirContext Ctx_i)
     throws NamingException
    {
        // Search with the configured limits and returned attributes
        SearchControls lCtls = new SearchControls();

        // A time or count limit of 0 means no limit to JNDI; the count limit is the value given to
        // setBatchSize.
        lCtls.setTimeLimit(timeLimitM);
        lCtls.setCountLimit(countLimitN);
        lCtls.setReturningAttributes(attributesB);

        // The empty name searches the context itself, whose provider URL already names the base,
        // so the base is not repeated here; the filter is the one from setFilter.
        return Ctx_i.search("", getFilter(), lCtls);
    }

    /**
     * This method sets the connection and search parameters.
     */
    public void setLDAPParmeter(String baseF_i, String domainNameQ_i,
        int portO_i, String[] userXV_i, String queryA_i, String[] attributesB_i)
    {
        // setAttributes runs last and throws on a null array, after the other five fields have
        // already been set.
        setBase(baseF_i);
        setLDAPServerLocation(domainNameQ_i);
        setPort(portO_i);
        setObjectClasses(userXV_i);
        setFilter(queryA_i);
        setAttributes(attributesB_i);
    }

    /**
     * These values take effect only if setAuthentication(true) is called before signOn.
     */
    public void setSecurity(String authSimpleSP_i, String authDigestG_i,
        String authExternalI_i, String authDNJ_i, String authPasswordK_i)
    {
        authSimpleSP = authSimpleSP_i;
        authDigestG = authDigestG_i;
        authExternalI = authExternalI_i;
        authDNJ = authDNJ_i;
        authPasswordK = authPasswordK_i;
    }

    public void setNetscapeBug(boolean dLapSchemaBugH_i)
    {
        dLapSchemaBugH = dLapSchemaBugH_i;
    }

    public boolean getNetscapeBug()
    {
        return dLapSchemaBugH;
    }

    public String[] getAttributes()
    {
        return attributesB;
    }

    public void setAttributes(String[] attributesB_i)
    {
        // Keeps rowLengthW equal to the array length; the array must not be null, because its
        // length is read at once.
        attributesB = attributesB_i;
        rowLengthW = attributesB.length;
    }

    public void setPort(int portO_i)
    {
        portO = portO_i;
    }

    public int getPort()
    {
        return portO;
    }

    /**
     * <pre>
     * This method will build the object class part of the provider URL like this:
     *         ?(!(objectClass=xxxxx)(objectClass=xxxxx)) if the object class count is more than one.
     *         ?objectClass=xxxxx if the object class count is one (empty if the class is blank).
     *         ?objectClass=*     if the object class count is zero.
     * </pre>
     */
    private String buildObjectClassFilter()
    {
        int lCount = 0;

        // The object classes must be non-null; the default array holding only * produces
        // ?objectClass=*.
        lCount = userXV.length;

        // If class count is zero
        if (lCount == 0)
        {
            return "?objectClass=*";
        }

        // If class count is one
        if (lCount == 1)
        {
            // A blank single class drops the filter part entirely, so the URL ends at the scope.
            if (userXV[0].trim().length() == 0)
            {
                return "";
            }
            else
            {
                StringBuffer lSbTmp = new StringBuffer("?objectClass=");

                lSbTmp.append(userXV[0]);

                return lSbTmp.toString();
            }
        }

        // if class count is more than one
        String lTmp = "(!";

        // For classes person and group the result is ?(!(objectClass=person)(objectClass=group)).
        // The loop appends one parenthesised term per class after the opening (!, and the outer
        // parenthesis is closed below.
        for (int ii = 0; ii < lCount; ii++)
        {
            StringBuffer lSbReturn = new StringBuffer(lTmp);

            lSbReturn.append("(objectClass=");
            lSbReturn.append(userXV[ii]).append(")");
            lTmp = lSbReturn.toString();
        }

        StringBuffer lSb = new StringBuffer("?");

        lSb.append(lTmp).append(")");

        return lSb.toString();
    }

    public void setObjectClasses(String[] userXV_i)
    {
        userXV = userXV_i;
    }

    public String[] getObjectClasses()
    {
        return userXV;
    }

    public void setFilter(String queryA_i)
    {
        queryA = queryA_i;
    }

    public String getFilter()
    {
        return queryA;
    }

    public void setBase(String baseF_i)
    {
        baseF = baseF_i;
    }

    public String getBase()
    {
        if (baseF.length() == 0)
        {
            return "";
        }

        return baseF;
    }

    public void setLDAPServerLocation(String domainNameQ_i)
    {
        domainNameQ = domainNameQ_i;
    }

    public String getLDAPServerLocation()
    {
        return domainNameQ;
    }

    public void setTimeout(int timeLimitM_i)
    {
        timeLimitM = timeLimitM_i;
    }

    public int getTimeout()
    {
        return timeLimitM;
    }

    public void setBatchSize(int countLimitN_i)
    {
        countLimitN = countLimitN_i;
    }

    public int getBatchSize()
    {
        return countLimitN;
    }

    public void setAuthentication(boolean authLE_i)
    {
        // Controls whether signOn adds any security entries to the environment.
        authLE = authLE_i;
    }
}
