package sg.com.telmezo.reportwriter.tool;

import elixir.ui.ExistingFileChooser;
import elixir.ui.OverwriteConfirmChooser;
import elixir.ui.RememberingFileChooser;
import elixir.workspace.ConsolePanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;
import sg.com.telmezo.reportwriter.xml.Y9;

/**
 * Packs a report template with the files it names (such as an image's picture) into one zip
 * archive, and unpacks such an archive into a folder. Every file sits in the archive under its
 * own name, and the packed template names it so, so the unpacked template finds it beside itself.
 */
public class Packager {

    /** Asks for the template and the archive to write, and packs. */
    public void showPackUI() {
        String template = choose(new ExistingFileChooser(), ".template", "Pack Report Template", "Pack");
        String archive = (template == null) ? null : choose(new OverwriteConfirmChooser(), ".zip", "Save Pack", "Save");
        if (archive == null) {
            return;
        }
        if (!archive.endsWith(".zip")) {
            archive += ".zip";
        }
        try {
            pack(template, archive);
            ConsolePanel.current().println("Packed " + template + " into " + archive);
        } catch (Exception e) {
            fail(e);
        }
    }

    /** Asks for the archive and the folder to unpack it into, and unpacks. */
    public void showUnpackUI() {
        String archive = choose(new ExistingFileChooser(), ".zip", "Unpack", "Open");
        RememberingFileChooser folders = new ExistingFileChooser();
        folders.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        String folder = (archive == null) ? null : choose(folders, null, "Unpack into Folder", "Unpack");
        if (folder == null) {
            return;
        }
        try {
            unpack(archive, folder);
            ConsolePanel.current().println("Unpacked " + archive + " into " + folder);
        } catch (IOException e) {
            fail(e);
        }
    }

    private static String choose(RememberingFileChooser chooser, String suffix, String title, String button) {
        if (suffix != null) {
            chooser.setFilter(suffix, title);
        }
        chooser.setDialogTitle(title);
        if (chooser.showDialog(WindowOwner.current().getFrame(), button) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile().getAbsolutePath();
    }

    private void pack(String template, String archive) throws IOException {
        File templateFile = new File(template).getAbsoluteFile();
        IModel model = Y9.readModel(template);
        Map files = new LinkedHashMap();
        collect(model, templateFile.getParentFile(), files);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry(templateFile.getName()));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(zip, "UTF-8"));
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            ModelFactory.writeModel(model, out, "");
            out.flush();
            for (Iterator i = files.entrySet().iterator(); i.hasNext();) {
                Map.Entry file = (Map.Entry) i.next();
                zip.putNextEntry(new ZipEntry((String) file.getKey()));
                Files.copy(((File) file.getValue()).toPath(), zip);
            }
        }
    }

    /**
     * Finds the values that name files, absolute or relative to the template's folder, and names
     * each file by its own name instead.
     */
    private void collect(IModel model, File folder, Map files) {
        for (Enumeration e = model.getPropertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String value = model.getPropertyValue(name);
            File file = new File(value);
            if (!file.isAbsolute()) {
                file = new File(folder, value);
            }
            if (value.length() > 0 && file.isFile()) {
                files.put(file.getName(), file);
                model.addProperty(name, file.getName());
            }
        }
        for (Enumeration e = model.getModels(); e.hasMoreElements();) {
            collect((IModel) e.nextElement(), folder, files);
        }
    }

    private void unpack(String archive, String folder) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                File file = new File(folder, new File(entry.getName()).getName());
                Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private void fail(Exception e) {
        JOptionPane.showMessageDialog(WindowOwner.current().getFrame(), String.valueOf(e), "Packager",
                JOptionPane.ERROR_MESSAGE);
    }
}
