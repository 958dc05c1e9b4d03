package sg.com.telmezo.reportwriter.datasource;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.report.datasource.ldap.LDAPDataSourceWizard;
import com.alvator.report.datasource.xml.XMLDataSourceWizard;
import com.alvator.report.ui.JSelectionTablePane;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sg.com.telmezo.reportwriter.datasource.DataSourceTest.Slip;
import org.w3c.dom.Element;
import sg.com.telmezo.reportwriter.datasource.crosstab.CrosstabDataSourceWizard;
import sg.com.telmezo.reportwriter.datasource.jdbc.JDBCDataSourceWizard;
import sg.com.telmezo.reportwriter.datasource.object.ObjectDataSourceWizard;
import sg.com.telmezo.reportwriter.datasource.text.TextDataSourceWizard;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.xml.Y9;

/** Each data source wizard driven through its pages as a user would; the source it makes reads its rows. */
class DataSourceWizardTest {

    private DataSourceManager manager;

    @BeforeEach
    void setUp() throws Exception {
        new WindowOwner();
        PropertyManager.setCurrent(new PropertyManager());
        manager = new DataSourceManager();
        manager.setDataSourceModel(Y9.readModel(DataSourceTest.path("/datasource/dsm.sav")));
    }

    /** A failed test leaves no dialog open for the next. */
    @AfterEach
    void closeDialogs() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    // ---- a user's hands: wizards run on the event thread as the manager window starts them

    private static <T> CompletableFuture<T> start(Supplier<T> wizard) {
        CompletableFuture<T> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                result.complete(wizard.get());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result;
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        List<T> result = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(task.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get(0);
    }

    /** The showing dialog with that title, waiting for it to come up. */
    static JDialog dialog(String title) throws Exception {
        return dialog(d -> title.equals(d.getTitle()));
    }

    static JDialog dialog(Predicate<JDialog> test) throws Exception {
        for (int i = 0; i < 200; i++) {
            JDialog found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog d && d.isShowing() && test.test(d)) {
                        return d;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No such dialog");
    }

    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child.isShowing() && type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container inner) {
                found.addAll(all(inner, type));
            }
        }
        return found;
    }

    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) throws Exception {
        return onEdt(() -> all(c, type).stream().filter(test).findFirst().orElseThrow(() -> new AssertionError("No such " + type.getSimpleName())));
    }

    /** Clicks the button; later than the call, since a button may open a modal dialog. */
    static void click(Container c, String text) throws Exception {
        AbstractButton button = find(c, AbstractButton.class, b -> text.equals(b.getText()));
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Types into the field right of the label. */
    static void type(Container c, String label, String text) throws Exception {
        JLabel l = find(c, JLabel.class, x -> label.equals(x.getText().trim()));
        onEdt(() -> {
            Point at = l.getLocationOnScreen();
            int y = at.y + l.getHeight() / 2;
            all(c, JTextComponent.class).stream().filter(t -> t.isEnabled() && t.getLocationOnScreen().x > at.x
                    && t.getLocationOnScreen().y <= y && y < t.getLocationOnScreen().y + t.getHeight())
                    .min(Comparator.comparingInt(t -> t.getLocationOnScreen().x)).orElseThrow().setText(text);
            return null;
        });
    }

    static void select(JList list, Object... values) throws Exception {
        onEdt(() -> {
            List<Integer> indices = new ArrayList<>();
            for (Object value : values) {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    if (value.equals(list.getModel().getElementAt(i))) {
                        indices.add(i);
                    }
                }
            }
            list.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
            return null;
        });
    }

    /** Picks the encoding of that key in the combo of encoding elements. */
    static void pickEncoding(Container c, String key) throws Exception {
        JComboBox encodings = find(c, JComboBox.class, b -> b.getItemAt(0) instanceof Element);
        onEdt(() -> {
            for (int i = 0; i < encodings.getItemCount(); i++) {
                if (key.equals(((Element) encodings.getItemAt(i)).getAttribute("key"))) {
                    encodings.setSelectedIndex(i);
                }
            }
            return null;
        });
    }

    static <T> T result(CompletableFuture<T> wizard) throws Exception {
        return wizard.get(20, TimeUnit.SECONDS);
    }

    private static List<List<Object>> sorted(List<List<Object>> rows) {
        rows.sort(Comparator.comparing(row -> row.get(0).toString()));
        return rows;
    }

    // ---- one test per wizard

    @Test
    void jdbcWizardBuildsTheQueryFromTheDatabaseAndItsSchemaFromTheResult() throws Exception {
        String url = System.getenv().getOrDefault("REPORT_DB_URL", "jdbc:postgresql://127.0.0.1:5432/report");
        try (Connection c = DriverManager.getConnection(url, "report", "report"); Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS wizard_payee");
            s.execute("CREATE TABLE wizard_payee (name varchar(20), amount integer)");
            s.execute("INSERT INTO wizard_payee VALUES ('Alice', 100), ('Bob', 250)");
        }
        String home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("qb").toString());
        try {
            CompletableFuture<IDataSourceInfor> wizard = start(() -> new JDBCDataSourceWizard().newDataSource());
            click(dialog("Driver Not Found"), "OK");
            JDialog d = dialog("JDBC Datasource Wizard");
            type(d, "Datasource Name:", "payees");
            onEdt(() -> {
                find(d, JComboBox.class, b -> ((DefaultComboBoxModel) b.getModel()).getIndexOf("PostgreSQL") >= 0).setSelectedItem("PostgreSQL");
                return null;
            });
            type(d, "Database URL:", url);
            type(d, "Username:", "report");
            type(d, "Password:", "report");
            click(d, "Next >");
            String sql = "SELECT wizard_payee.name, wizard_payee.amount FROM wizard_payee";
            for (int pass = 0; pass < 2; pass++) {
                click(d, "Build SQL");
                JDialog builder = dialog("Query Builder");
                if (pass == 0) {
                    List<JList> lists = onEdt(() -> all(builder, JList.class));
                    select(lists.get(0), "wizard_payee");
                    select(lists.get(1), "name", "amount");
                    click(builder, "Add >");
                }
                // the second time the builder shows the query saved the first time
                click(builder, "OK");
                assertEquals(sql, onEdt(() -> find(d, JTextArea.class, a -> a.getText().startsWith("SELECT")).getText()));
            }
            click(d, "Validate");
            click(d, "Next >");
            click(d, "OK");
            IDataSourceInfor source = result(wizard);
            assertEquals("payees", source.getName());
            assertEquals(List.of(List.of("Alice", 100), List.of("Bob", 250)), sorted(DataSourceTest.rows(source)));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    void textWizardRejectsATakenNameThenReadsTheFileItWasGiven() throws Exception {
        CompletableFuture<IDataSourceInfor> wizard = start(() -> new TextDataSourceWizard().newDataSource());
        JDialog d = dialog("Text Datasource Wizard");
        type(d, "Datasource Name:", "payments");
        type(d, "Filename:", new File(DataSourceTest.path("/datasource/payments.csv")).getPath());
        pickEncoding(d, "UTF8");
        onEdt(() -> {
            find(d, JComboBox.class, b -> "none".equals(b.getItemAt(0))).setSelectedItem("\"");
            return null;
        });
        click(d, "First row is field name");
        click(d, "Generate");
        click(d, "OK");
        click(dialog("Text Data Source"), "OK");
        assertFalse(wizard.isDone());
        type(d, "Datasource Name:", "payees");
        click(d, "Next >");
        click(d, "Next >");
        onEdt(() -> {
            find(d, JTable.class, t -> true).setValueAt("int", 2, 2);
            return null;
        });
        click(d, "OK");
        IDataSourceInfor source = result(wizard);
        assertEquals(List.of(List.of("Alice", "ON", 100), List.of("Bob", "QC", 250), List.of("Carol", "ON", 50)),
                DataSourceTest.rows(source));
    }

    @Test
    void objectWizardMakesTheSchemaFromAClassFile() throws Exception {
        CompletableFuture<IDataSourceInfor> wizard = start(() -> new ObjectDataSourceWizard().newDataSource());
        JDialog d = dialog("Object Datasource Wizard");
        type(d, "Datasource Name:", "payslips");
        click(d, "Next >");
        click(d, "Add");
        File classFile = new File(Slip.class.getResource("DataSourceTest$Slip.class").toURI());
        JDialog open = dialog(c -> !all(c, JFileChooser.class).isEmpty());
        onEdt(() -> {
            JFileChooser chooser = all(open, JFileChooser.class).get(0);
            chooser.setSelectedFile(classFile);
            chooser.approveSelection();
            return null;
        });
        click(d, "Generate List");
        click(d, "OK");
        IDataSourceInfor source = result(wizard);
        Vector<Slip> slips = new Vector<>(List.of(new Slip("046454286", 1200.5), new Slip("193456787", 80)));
        DataSourceManager.addDataProvider("payslips", new AbstractDataProvider() {
            public java.util.Enumeration getData() {
                return slips.elements();
            }
        });
        try {
            assertEquals(List.of(List.of("046454286", 1200.5), List.of("193456787", 80.0)), DataSourceTest.rows(source));
        } finally {
            DataSourceManager.removeDataProvider("payslips");
        }
    }

    @Test
    void crosstabWizardSumsAnotherSourceAndEditsAnExistingOne() throws Exception {
        CompletableFuture<IDataSourceInfor> wizard = start(() -> new CrosstabDataSourceWizard().newDataSource());
        JDialog d = dialog("Crosstab Datasource Wizard");
        type(d, "Datasource Name:", "byProvince");
        onEdt(() -> {
            find(d, JComboBox.class, b -> "payments".equals(b.getItemAt(0))).setSelectedItem("payments");
            return null;
        });
        JList fields = find(d, JList.class, l -> l.getModel().getSize() == 3);
        select(fields, "Province");
        click(d, ">");
        onEdt(() -> {
            find(d, JTabbedPane.class, t -> true).setSelectedIndex(2);
            find(d, JComboBox.class, b -> "Sum".equals(b.getItemAt(4))).setSelectedItem("Sum");
            return null;
        });
        select(fields, "Amount");
        click(d, ">");
        click(d, "Generate");
        click(d, "OK");
        IDataSourceInfor source = result(wizard);
        assertEquals(List.of(List.of("ON", 150L), List.of("QC", 250L)), sorted(DataSourceTest.rows(source)));

        // editing keeps the source's own name, which the manager already holds
        IDataSourceInfor totals = manager.getUserDSN("totals");
        CompletableFuture<Boolean> edit = start(() -> new CrosstabDataSourceWizard().editDataSource(totals));
        JDialog e = dialog("Crosstab Datasource Wizard");
        type(e, "Description:", "Totals by province");
        click(e, "OK");
        assertTrue(result(edit));
        assertEquals("Totals by province", manager.getUserDSN("totals").getModel().getPropertyValue("Description"));
    }

    @Test
    void xmlWizardFlattensTheTagsItFindsIntoRows() throws Exception {
        CompletableFuture<IDataSourceInfor> wizard = start(() -> new XMLDataSourceWizard().newDataSource());
        JDialog d = dialog("XML Datasource Wizard");
        type(d, "Datasource Name:", "payees");
        pickEncoding(d, "UTF8");
        String file = DataSourceTest.path("/datasource/payments.xml");
        onEdt(() -> {
            find(d, JTextArea.class, a -> true).setText(file);
            return null;
        });
        click(d, "Next >");
        click(d, "Generate Tag");
        click(d, "Next >");
        // the first tag found is the payment element itself, which holds no value
        onEdt(() -> {
            find(d, JTable.class, t -> true).setRowSelectionInterval(0, 0);
            return null;
        });
        click(d, "Delete");
        click(d, "Generate Fields");
        click(d, "OK");
        IDataSourceInfor source = result(wizard);
        assertEquals(List.of(List.of("Alice", "100"), List.of("Bob", "250")), DataSourceTest.rows(source));
    }

    @Test
    void ldapWizardSearchesForTheAttributesOfTheObjectClassPicked() throws Exception {
        InMemoryDirectoryServer server = DataSourceTest.directory();
        String home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("oc").toString());
        try {
            CompletableFuture<IDataSourceInfor> wizard = start(() -> new LDAPDataSourceWizard().newDataSource());
            JDialog d = dialog("LDAP Datasource Wizard");
            type(d, "Datasource Name:", "people");
            type(d, "Location:", "127.0.0.1");
            type(d, "Port:", String.valueOf(server.getListenPort()));
            type(d, "DN:", "dc=example,dc=com");
            type(d, "Filter:", "(uid=*)");
            click(d, "Next >");
            click(d, "Next >");
            JTable classes = find(d, JTable.class, t -> t.getColumnName(1).contains("Object classes"));
            onEdt(() -> {
                classes.setValueAt("inetOrgPerson", 0, 1);
                return null;
            });
            click(d, ">");
            // of the class's attributes, keep uid and mail
            JTable fields = find(d, JTable.class, t -> t.getColumnName(1).contains("Report Data Fields"));
            assertEquals("mail", onEdt(() -> fields.getValueAt(1, 1)));
            onEdt(() -> {
                fields.setRowSelectionInterval(2, fields.getRowCount() - 1);
                return null;
            });
            click((Container) SwingUtilities.getAncestorOfClass(JSelectionTablePane.class, fields), "Delete");
            click(d, "Generate Fields");
            click(d, "OK");
            IDataSourceInfor source = result(wizard);
            assertEquals(List.of(List.of("alice", "alice@example.com"), List.of("alice", "a@example.com"), Arrays.asList("bob", null)),
                    DataSourceTest.rows(source));
        } finally {
            System.setProperty("user.home", home);
            server.shutDown(true);
        }
    }
}
