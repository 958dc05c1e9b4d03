package sg.com.telmezo.reportwriter.datasource;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.report.datasource.ldap.LDAPDataSource;
import com.alvator.report.datasource.xml.XMLDataSource;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sg.com.telmezo.reportwriter.datasource.jdbc.JDBCDataSource;
import sg.com.telmezo.reportwriter.datasource.text.TextDataSource;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.xml.Y9;

/** Each data source kind pulled as the engine pulls it; named sources from a saved definitions model. */
class DataSourceTest {

    /** A row object of the object source, handed in by a registered provider. */
    public static class Slip {
        private final String sin;
        private final double amount;

        Slip(String sin, double amount) {
            this.sin = sin;
            this.amount = amount;
        }

        public String getSin() {
            return sin;
        }

        public double getAmount() {
            return amount;
        }
    }

    private DataSourceManager manager;

    @BeforeEach
    void setUp() throws Exception {
        PropertyManager.setCurrent(new PropertyManager());
        manager = new DataSourceManager();
        manager.setDataSourceModel(Y9.readModel(path("/datasource/dsm.sav")));
    }

    private static String path(String resource) throws Exception {
        return new File(DataSourceTest.class.getResource(resource).toURI()).getPath();
    }

    /** The engine's loop: the cursor's provider gives the rows, the cursor reads every field of each. */
    private static List<List<Object>> rows(IDataSourceInfor source) {
        IDataSource cursor = source.getIDataSource();
        IDataProvider provider = cursor.getDataProvider();
        List<List<Object>> rows = new ArrayList<>();
        for (Enumeration e = provider.getData(); e.hasMoreElements();) {
            cursor.setInstance(e.nextElement());
            List<Object> row = new ArrayList<>();
            for (String field : cursor.getFieldNames()) {
                row.add(cursor.getObject(field));
            }
            rows.add(row);
        }
        provider.close();
        return rows;
    }

    @Test
    void savedDefinitionsNameTheSources() throws Exception {
        assertArrayEquals(new String[] { "payments", "totals", "slips" }, manager.getUserDSNNames());
        assertEquals("Crosstab Data Source", manager.getUserDSN("totals").getType());
        assertNull(manager.getUserDSN("nothing"));
    }

    @Test
    void csvFileGivesItsRowsWithoutHeaderAndQuotes() throws Exception {
        assertEquals(List.of(List.of("Alice", "ON", 100), List.of("Bob", "QC", 250), List.of("Carol", "ON", 50)),
                rows(manager.getUserDSN("payments")));
    }

    @Test
    void fixedWidthFileIsCutAtTheColumnBreaks() throws Exception {
        TextDataSource source = new TextDataSource();
        source.setFileName(path("/datasource/payments.txt"));
        source.setFormat("Fixed Width");
        source.setColumnBreak("7,12");
        source.getDataSchema().addDetail("Payee", "getItemAt", "int", "0", "java.lang.String");
        source.getDataSchema().addDetail("Amount", "getIntAt", "int", "2", "int");
        assertEquals(List.of(List.of("Alice  ", 100), List.of("Bob    ", 250)), rows(source));
    }

    @Test
    void missingTextFileGivesNoRows() {
        TextDataSource source = new TextDataSource();
        source.setFileName("no/such/payments.csv");
        source.getDataSchema().addDetail("Payee", "getItemAt", "int", "0", "java.lang.String");
        assertEquals(List.of(), rows(source));
    }

    @Test
    void crosstabSumsItsSourceByRowHeader() throws Exception {
        Map<Object, Object> totals = new TreeMap<>();
        for (List<Object> row : rows(manager.getUserDSN("totals"))) {
            totals.put(row.get(0), row.get(1));
        }
        assertEquals(Map.of("ON", 150L, "QC", 250L), totals);
    }

    @Test
    void objectSourceReadsTheRegisteredProvidersObjects() throws Exception {
        assertNull(DataSourceManager.getDataProvider("slips"));
        Vector<Slip> slips = new Vector<>(List.of(new Slip("046454286", 1200.5), new Slip("193456787", 80)));
        DataSourceManager.addDataProvider("slips", new AbstractDataProvider() {
            public Enumeration getData() {
                return slips.elements();
            }
        });
        try {
            IDataSourceInfor source = DataSourceManager.getDataProvider("slips");
            assertEquals(List.of(List.of("046454286", 1200.5), List.of("193456787", 80.0)), rows(source));
        } finally {
            DataSourceManager.removeDataProvider("slips");
        }
    }

    @Test
    void xmlFileIsFlattenedIntoRows() throws Exception {
        XMLDataSource source = new XMLDataSource();
        source.setLocationName(path("/datasource/payments.xml"));
        source.setParentTags(new String[] { "payment", "payment" });
        source.setTags(new String[] { "payee", "amount" });
        source.setMerge(new Boolean[] { false, false });
        source.setMergeSeparator(new String[] { "Comma", "Comma" });
        source.getDataSchema().addDetail("Payee", "getItemAt", "int", "0", "java.lang.String");
        source.getDataSchema().addDetail("Amount", "getIntAt", "int", "1", "int");
        assertEquals(List.of(List.of("Alice", 100), List.of("Bob", 250)), rows(source));
    }

    @Test
    void jdbcQueryRowsComeFromPostgres() throws Exception {
        String url = System.getenv().getOrDefault("REPORT_DB_URL", "jdbc:postgresql://127.0.0.1:5432/report");
        try (Connection c = DriverManager.getConnection(url, "report", "report"); Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS payee");
            s.execute("CREATE TABLE payee (name varchar(20), amount integer, paid date)");
            try (PreparedStatement insert = c.prepareStatement("INSERT INTO payee VALUES (?, ?, ?)")) {
                for (Object[] row : new Object[][] { { "Alice", 100, "2004-02-28" }, { "Bob", 250, "2004-03-01" } }) {
                    insert.setString(1, (String) row[0]);
                    insert.setInt(2, (Integer) row[1]);
                    insert.setDate(3, java.sql.Date.valueOf((String) row[2]));
                    insert.executeUpdate();
                }
            }
        }
        JDBCDataSource source = new JDBCDataSource();
        source.setJDBCDriver("org.postgresql.Driver");
        source.setDatabaseURL(url);
        source.setUsername("report");
        source.setPassword("report");
        source.setSQL("SELECT name, amount, paid FROM payee ORDER BY name");
        source.getDataSchema().addDetail("Name", "getString", "int", "1", "java.lang.String");
        source.getDataSchema().addDetail("Amount", "getInt", "int", "2", "int");
        source.getDataSchema().addDetail("Paid", "getDate", "int", "3", "java.sql.Date");
        assertEquals(List.of(List.of("Alice", 100, new Date(java.sql.Date.valueOf("2004-02-28").getTime())),
                List.of("Bob", 250, new Date(java.sql.Date.valueOf("2004-03-01").getTime()))), rows(source));
    }

    @Test
    void ldapSearchRowsComeFromTheDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        server.add("dn: uid=alice,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice", "cn: Alice", "sn: A",
                "mail: alice@example.com", "mail: a@example.com");
        server.add("dn: uid=bob,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: bob", "cn: Bob", "sn: B");
        server.startListening();
        try {
            LDAPDataSource source = new LDAPDataSource();
            source.setLocation("127.0.0.1");
            source.setPort(server.getListenPort());
            source.setBase("dc=example,dc=com");
            source.setFilter("(uid=*)");
            source.setAttributes(new String[] { "uid", "mail" });
            source.getDataSchema().addDetail("Uid", "getItemAt", "int", "0", "java.lang.String");
            source.getDataSchema().addDetail("Mail", "getItemAt", "int", "1", "java.lang.String");
            assertEquals(List.of(List.of("alice", "alice@example.com"), List.of("alice", "a@example.com"),
                    Arrays.asList("bob", null)), rows(source));
        } finally {
            server.shutDown(true);
        }
    }
}
