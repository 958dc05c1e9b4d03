import java.util.Properties;

import sg.com.telmezo.ReportRuntime;

/**
 * The report runtime used as a library: reads the data-source definitions (payments.sav) and the
 * report template (payments.template) that ship beside this file, then writes the rows of
 * payments.csv as a PDF and as text. Run it from the project's root, where the definitions' path
 * to the CSV starts; the output folder is the first argument (target/example by default).
 */
public class ReportRuntimeExample
{
	public static void main(String[] args)
	{
		String folder = args.length > 0 ? args[0] : "target/example";
		ReportRuntime runtime = new ReportRuntime("examples/payments.sav");
		runtime.setReportTemplate("examples/payments.template");
		runtime.setDynamicParameters(new Properties());

		boolean pdf = runtime.saveAsPDF(folder + "/payments.pdf");
		boolean text = runtime.saveAsText(folder + "/payments.txt");
		System.out.println((pdf ? "wrote " : "failed ") + folder + "/payments.pdf");
		System.out.println((text ? "wrote " : "failed ") + folder + "/payments.txt");
		System.exit(pdf && text ? 0 : 1);
	}
}
