/*
 * Builds an XML return submission file from the transmitter, summary and slip attribute objects.
 * generateSubmission opens a FileWriter on the configured filename and then writes, in order, the
 * header, the T619 transmitter record, the T1204 return (its slips followed by one summary) and
 * the footer, then closes the file. Every private generate method writes to the shared
 * m_filewriter field, so they only work after generateSubmission has opened it. The small helpers
 * return tag fragments that callers wrap in parent elements. Name, address-line and city text is
 * escaped through replaceReservedCharacters, while codes, numbers and amounts are inserted as
 * given.
 */
package briratec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Return_Generator_XML {

	/*
	 * All attributes (transmitter, summary and slips)
	 */
	private All_Attributes_Class m_allAttr = null;
	/**
	 * Set by generateSubmission to the file being written, and null until the first call.
	 */
	public File m_file;

	/*
	 * Writer for the output file
	 */
	private FileWriter m_filewriter;

	/*
	 * Attribute class to hold slip attributes
	 */
	private Slip_Attributes_Class m_slipAttr;

	/*
	 * Summary Attribute class to hold summary attributes
	 */
	private Summary_Attributes_Class m_summAttr = null;

	/*
	 * String to hold filename
	 */
	private String m_strFilename = "return.xml";

	/*
	 * Transmitter attribute class
	 */
	private Transmitter_Attributes_Class m_transAttr = null;;

	/**
	 * Only stores the attributes; nothing is read from them until generateSubmission runs.
	 */
	public Return_Generator_XML(All_Attributes_Class allAtt) {

		m_allAttr = allAtt;

	}

	private String canadaAddressType(String addLn1, String addLn2, String city,
			String prov, String cntry, String pstlCd) {

		String retStr = "";

		// address line 1
		if ((addLn1 != null) && !(addLn1.trim().equals(""))) {

			retStr += "<addr_l1_txt>" + this.replaceReservedCharacters(addLn1)
					+ "</addr_l1_txt>\n";

		}

		if ((addLn2 != null) && !(addLn2.trim().equals(""))) {

			retStr += "<addr_l2_txt>"

			+ this.replaceReservedCharacters(addLn2) + "</addr_l2_txt>\n";

		}

		retStr += "<cty_nm>" + this.replaceReservedCharacters(city)
				+ "</cty_nm>\n";

		retStr += "<prov_cd>" + prov + "</prov_cd>\n";

		if ((cntry != null) && !(cntry.trim().equals(""))) {

			retStr += "<cntry_cd>" + cntry + "</cntry_cd>\n";

		}

		retStr += "<pstl_cd>" + pstlCd + "</pstl_cd>\n";

		return retStr;

	}

	/**
	 * The phone number is split after its third character, so "5551234" becomes "555-1234". A
	 * number shorter than three characters throws StringIndexOutOfBoundsException. Extension and
	 * email are written only when non-blank.
	 */
	private String contactType(String name, String areaCd, String phnNbr,
			String ext, String email) {

		String retStr = "";

		retStr += "<cntc_nm>" + this.replaceReservedCharacters(name)
				+ "</cntc_nm>\n";

		retStr += "<cntc_area_cd>" + areaCd + "</cntc_area_cd>\n";

		retStr += "<cntc_phn_nbr>" + phnNbr.substring(0, 3) + "-"

		+ phnNbr.substring(3) + "</cntc_phn_nbr>\n";

		if ((ext != null) && !(ext.trim().equals(""))) {

			retStr += "<cntc_extn_nbr>" + ext + "</cntc_extn_nbr>\n";

		}

		if ((email != null) && !(email.trim().equals(""))) {

			retStr += "<cntc_email_area>" + email + "</cntc_email_area>\n";

		}

		return retStr;

	}

	/**
	 * Same output as contactType but with no email tag; the summary contact uses this form.
	 */
	private String contactType2(String name, String areaCd, String phnNbr,
			String ext) {

		String retStr = "";

		retStr += "<cntc_nm>" + this.replaceReservedCharacters(name)
				+ "</cntc_nm>\n";

		retStr += "<cntc_area_cd>" + areaCd + "</cntc_area_cd>\n";

		retStr += "<cntc_phn_nbr>" + phnNbr.substring(0, 3) + "-"

		+ phnNbr.substring(3) + "</cntc_phn_nbr>\n";

		if ((ext != null) && !(ext.trim().equals(""))) {

			retStr += "<cntc_extn_nbr>" + ext + "</cntc_extn_nbr>\n";

		}

		return retStr;

	}

	/**
	 * Builds the whole return as one string and writes it with a single call. Each slip overwrites
	 * the m_slipAttr field, and m_summAttr is refreshed from the attributes on every call.
	 */
	private void generateReturn() {

		m_summAttr = m_allAttr.getSummary();

		String returnStr = "";

		returnStr = "<Return>\n";

		returnStr += "<T1204>\n";

		// loop through slips
		for (int ctr = 0; ctr < Integer.parseInt(m_summAttr
				.getsumNumberSlip()); ctr++) {

			m_slipAttr = (Slip_Attributes_Class) m_allAttr.getSlips().get(ctr);

			returnStr += "<T1204Slip>\n";

			// The recipient name block depends only on the surname; nameType still needs a
			// non-null given name.
			if ((m_slipAttr.getSlipSurname() != null)
					&& !(m_slipAttr.getSlipSurname().trim().equals(""))) {

				returnStr += "<RCPNT_NM>\n";

				returnStr += nameType(m_slipAttr.getSlipSurname(), m_slipAttr
						.getSlipFName(), m_slipAttr.getSlipInit());

				returnStr += "</RCPNT_NM>\n";

			}

			returnStr += "<sin>" + m_slipAttr.getSlipSin() + "</sin>\n";

			// The three business number parts are joined with no separator.
			returnStr += "<rcpnt_bn>" + m_slipAttr.getSlipBn1()

			+ m_slipAttr.getSlipBn2() + m_slipAttr.getSlipBn3()

			+ "</rcpnt_bn>\n";

			if ((m_slipAttr.getSlipBusinessName1() != null)
					&& !(m_slipAttr.getSlipBusinessName1().trim().equals(""))) {

				returnStr += "<RCPNT_BUS_NM>\n";

				returnStr += line2Type(m_slipAttr.getSlipBusinessName1(),
						m_slipAttr.getSlipBusinessName2());

				returnStr += "</RCPNT_BUS_NM>\n";

			}

			// Only the first character of the recipient value is kept, so an empty recipient
			// string throws.
			returnStr += "<rcpnt_tcd>"
					+ m_slipAttr.getSlipRecipient().substring(0, 1)
					+ "</rcpnt_tcd>\n";

			if ((((m_slipAttr.getSlipAdd1() != null) && !(m_slipAttr
					.getSlipAdd1().trim().equals(""))))

					|| ((m_slipAttr.getSlipAdd2() != null) && !(m_slipAttr
							.getSlipAdd2().trim().equals("")))

					|| ((m_slipAttr.getSlipCity() != null) && !(m_slipAttr
							.getSlipCity().trim().equals("")))

					|| ((m_slipAttr.getSlipFinalProv() != null) && !(m_slipAttr
							.getSlipFinalProv().trim().equals("")))

					|| ((m_slipAttr.getSlipFinalCountry() != null) && !(m_slipAttr
							.getSlipFinalCountry().trim().equals("")))

					|| ((m_slipAttr.getSlipPostal() != null) && !(m_slipAttr
							.getSlipPostal().trim().equals("")))) {

				returnStr += "<RCPNT_BUS_ADDR>\n";

				returnStr += canadaAddressType(m_slipAttr.getSlipAdd1(),
						m_slipAttr.getSlipAdd2(), m_slipAttr.getSlipCity(),
						m_slipAttr.getSlipFinalProv(), m_slipAttr
								.getSlipFinalCountry(), m_slipAttr
								.getSlipPostal());

				returnStr += "</RCPNT_BUS_ADDR>\n";

			}

			// The payer number is built from the summary's first and third parts around a literal
			// "RP", e.g. "123456789" + "RP" + "0001" gives "123456789RP0001". The summary's second
			// part is not read.
			returnStr += "<payr_bn>" + m_summAttr.getsumBN1() + "RP"

			+ m_summAttr.getsumBN3() + "</payr_bn>\n";

			// The wrapper is opened whenever either amount is non-blank, but each inner tag is
			// also skipped when its value parses to zero. Both amounts set to "0.00" therefore
			// produce an empty T1204_AMT element.
			if ((((m_slipAttr.getSlipServicePayments() != null) && !(m_slipAttr
					.getSlipServicePayments().trim().equals("")))) ||

			((m_slipAttr.getSlipServicesGoodsPayments() != null) && !(m_slipAttr
					.getSlipServicesGoodsPayments().trim().equals("")))) {

				returnStr += "<T1204_AMT>\n";

				if ((m_slipAttr.getSlipServicePayments() != null)
						&& !(m_slipAttr.getSlipServicePayments().trim()
								.equals(""))) {

					// Only reached for non-blank text, and any non-numeric text throws
					// NumberFormatException here.
					if (Double.parseDouble(m_slipAttr
							.getSlipServicePayments()) != 0) {

						returnStr += "<srvc_pay_amt>"

						+ SummaryPanel.rightFloatPadding(m_slipAttr
								.getSlipServicePayments(), 2)

						+ "</srvc_pay_amt>\n";

					}

				}

				if ((m_slipAttr.getSlipServicesGoodsPayments() != null)
						&& !(m_slipAttr.getSlipServicesGoodsPayments().trim()
								.equals(""))) {

					if (Double.parseDouble(m_slipAttr
							.getSlipServicesGoodsPayments()) != 0) {

						returnStr += "<mxd_gd_pay_amt>"

						+ SummaryPanel.rightFloatPadding(m_slipAttr
								.getSlipServicesGoodsPayments(), 2)

						+ "</mxd_gd_pay_amt>\n";

					}

				}

				returnStr += "</T1204_AMT>\n";

			}

			if ((m_slipAttr.getSlipFin() != null)
					&& !(m_slipAttr.getSlipFin().trim().equals(""))) {

				returnStr += "<ptnrp_filr_id>" + m_slipAttr.getSlipFin()
						+ "</ptnrp_filr_id>\n";

			}

			// Each slip carries its own report type code, separate from the summary's.
			returnStr += "<rpt_tcd>" + m_slipAttr.getslipRtn_tcd()
					+ "</rpt_tcd>\n";

			returnStr += "</T1204Slip>\n";

		}

		// Add summary
		returnStr += "<T1204Summary>\n";

		// Built the same way as payr_bn, so each slip's payer number matches the summary number.
		returnStr += "<bn>" + m_summAttr.getsumBN1() + "RP"

		+ m_summAttr.getsumBN3() + "</bn>\n";

		returnStr += "<PAYR_NM>\n";

		returnStr += line3Type(m_summAttr.getextraName1(), m_summAttr
				.getextraName2(), m_summAttr.getextraName3());

		returnStr += "</PAYR_NM>\n";

		if ((((m_summAttr.getextraAdd1() != null) && !(m_summAttr
				.getextraAdd1().trim().equals(""))))

				|| ((m_summAttr.getextraAdd2() != null) && !(m_summAttr
						.getextraAdd2().trim().equals("")))

				|| ((m_summAttr.getextraCity() != null) && !(m_summAttr
						.getextraCity().trim().equals("")))

				|| ((m_summAttr.getextraFinalProvince() != null) && !(m_summAttr
						.getextraFinalProvince().trim().equals("")))

				|| ((m_summAttr.getextraFinalCountry() != null) && !(m_summAttr
						.getextraFinalCountry().trim().equals("")))

				|| ((m_summAttr.getextraPostalCode() != null) && !(m_summAttr
						.getextraPostalCode().trim().equals("")))) {

			returnStr += "<PAYR_ADDR>\n";

			returnStr += canadaAddressType(m_summAttr.getextraAdd1(),
					m_summAttr.getextraAdd2(), m_summAttr.getextraCity(),
					m_summAttr.getextraFinalProvince(), m_summAttr
							.getextraFinalCountry(), m_summAttr
							.getextraPostalCode());

			returnStr += "</PAYR_ADDR>\n";

		}

		returnStr += "<CNTC>\n";

		returnStr += contactType2(m_summAttr.getsumContName(), m_summAttr
				.getsumContArea(), m_summAttr.getsumContPhone(), m_summAttr
				.getsumContExt());

		returnStr += "</CNTC>\n";

		returnStr += "<tx_yr>" + m_summAttr.getsumTaxYear() + "</tx_yr>\n";

		// The same string that drove the slip loop, so the count matches the number of T1204Slip
		// elements written.
		returnStr += "<slp_cnt>" + m_summAttr.getsumNumberSlip()
				+ "</slp_cnt>\n";

		returnStr += "<rpt_tcd>" + m_summAttr.getsumRtn_tcd() + "</rpt_tcd>\n";

		// Add totals
		if ((((m_summAttr.getsumService() != null) && !(m_summAttr
				.getsumService().trim().equals(""))))

		&& (Double.parseDouble(m_summAttr.getsumService()) != 0)

		|| ((m_summAttr.getsumServicesGoods() != null) && !(m_summAttr
				.getsumServicesGoods().trim().equals("")))

				&& (Double.parseDouble(m_summAttr.getsumServicesGoods()) != 0)) {

			returnStr += "<T1204_TAMT>\n";

			if ((m_summAttr.getsumService() != null)
					&& !(m_summAttr.getsumService().trim().equals(""))
					&& (Double.parseDouble(m_summAttr.getsumService()) != 0)) {

				returnStr += "<tot_srvc_pay_amt>"

				+ SummaryPanel.rightFloatPadding(m_summAttr.getsumService(), 2)

				+ "</tot_srvc_pay_amt>\n";

			}

			if ((m_summAttr.getsumServicesGoods() != null)
					&& !(m_summAttr.getsumServicesGoods().trim().equals(""))
					&& (Double.parseDouble(m_summAttr.getsumServicesGoods()) != 0)) {

				returnStr += "<tot_mxd_gd_pay_amt>"

				+ SummaryPanel.rightFloatPadding(m_summAttr
						.getsumServicesGoods(), 2)

				+ "</tot_mxd_gd_pay_amt>\n";

			}

			returnStr += "</T1204_TAMT>\n";

		}

		returnStr += "</T1204Summary>\n";

		returnStr += "</T1204>\n";

		returnStr += "</Return>\n";

		// write
		try {

			// A failed write shows a dialog and returns normally, so generateSubmission still goes
			// on to write the footer.
			m_filewriter.write(returnStr);

		} catch (IOException ioe) {

			// unable to write file
			JOptionPane.showMessageDialog(null, "Error saving "
					+ m_strFilename);

		}

	}

	/**
	 * Returns 0 after a normal run, 2 when the message says the disk is full, and 3 for access,
	 * path, file or device-not-ready messages. The codes are chosen only by matching message text,
	 * and a message matching neither reaches the final return 0.
	 */
	public int generateSubmission() {

		try {

			// open file
			m_file = new File(m_strFilename);

			// Creates the file or truncates an existing one at the current filename.
			m_filewriter = new FileWriter(m_file);

			// generate submission header
			generateSubmissionHeader();

			// generate transmitter record
			generateT619();

			// generate returnType
			generateReturn();

			// generate submission footer
			generateSubmissionFooter();

			// close file
			m_filewriter.close();

		} catch (IOException ioe) {

			// unable to create or write file
			System.out.println("Error: " + ioe.getMessage());

			// Disk-space detection needs an exact message match, while the other cases accept the
			// phrase anywhere in the message.
			if (ioe.getMessage().equals("There is not enough space on the disk")) {
				return 2; // not enough space on the disk error
			} else if ((ioe.getMessage().indexOf("Access is denied") != -1)

					|| (ioe.getMessage().indexOf(
							"The system cannot find the path specified") != -1)

					|| (ioe.getMessage().indexOf(
							"The system cannot find the file specified") != -1)

					|| (ioe.getMessage().indexOf("The device is not ready") != -1)

			) {
				return 3; // drive is not present or is not accessible
			}

		}

		return 0; // no error

	}

	/**
	 * Closes the Submission element opened by generateSubmissionHeader, so it must be written
	 * last.
	 */
	private void generateSubmissionFooter() {

		try {

			m_filewriter.write("</Submission>\n");

		} catch (IOException ioe) {

			// unable to write file
			JOptionPane.showMessageDialog(null, "Error saving "
					+ m_strFilename);

		}

	}

	/**
	 * Writes the XML declaration and the opening Submission element; both must come before any
	 * record.
	 */
	private void generateSubmissionHeader() {

		try {

			m_filewriter.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");

			m_filewriter

					.write("<Submission xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"\">\n");

		} catch (IOException ioe) {

			// unable to write file
			JOptionPane.showMessageDialog(null, "Error saving "
					+ m_strFilename);

		}

	}

	/**
	 * Writes one T619 element built from the transmitter attributes. Like generateReturn, it
	 * catches its own write error and returns normally.
	 */
	private void generateT619() {

		m_transAttr = m_allAttr.getTransmitter();

		String transStr = "";

		transStr = "<T619>\n";

		transStr += "<sbmt_ref_id></sbmt_ref_id>\n";

		transStr += "<rpt_tcd>" + m_transAttr.gettransRtn_tcd()
				+ "</rpt_tcd>\n";

		// When the type indicator equals 5, a fixed transmitter number replaces the one from the
		// transmitter attributes; the "MM" prefix is used either way.
		if ((m_transAttr.gettransTypeIndicator() == 5)) {
			transStr += "<trnmtr_nbr>" + "MM" + "039800"
					+ "</trnmtr_nbr>\n";
		} else {
			transStr += "<trnmtr_nbr>" + "MM"
					+ m_transAttr.gettransNumber() + "</trnmtr_nbr>\n";
		}

		transStr += "<trnmtr_tcd>" + m_transAttr.gettransTypeIndicator()
				+ "</trnmtr_tcd>\n";

		// Fixed at 1 because generateReturn writes exactly one T1204Summary.
		transStr += "<summ_cnt>1</summ_cnt>\n";

		transStr += "<lang_cd>" + m_transAttr.gettransLanguage()
				+ "</lang_cd>\n";

		transStr += "<TRNMTR_NM>\n";

		transStr += line2Type(m_transAttr.gettransName1(), m_transAttr
				.gettransName2());

		transStr += "</TRNMTR_NM>\n";

		transStr += "<TRNMTR_ADDR>\n";

		transStr += canadaAddressType(m_transAttr.gettransAdd1(),
				m_transAttr.gettransAdd2(), m_transAttr.gettransCity(),
				m_transAttr.gettransFinalProv(), m_transAttr
						.gettransFinalCountry(), m_transAttr.gettransPostal());

		transStr += "</TRNMTR_ADDR>\n";

		transStr += "<CNTC>\n";

		// An empty email is passed, so contactType never writes an email tag for the transmitter.
		transStr += contactType(m_transAttr.gettransTechName(), m_transAttr
				.gettransTechArea(), m_transAttr.gettransTechPhone(),
				m_transAttr.gettransTechExt(), "");

		transStr += "</CNTC>\n";

		transStr += "</T619>\n";

		// write
		try {

			m_filewriter.write(transStr);

		} catch (IOException ioe) {

			// unable to write file
			JOptionPane.showMessageDialog(null, "Error saving "
					+ m_strFilename);

		}

	}

	private String line2Type(String line1, String line2) {

		String retStr = "";

		retStr += "<l1_nm>" + this.replaceReservedCharacters(line1)
				+ "</l1_nm>\n";

		if ((line2 != null) && !(line2.trim().equals(""))) {

			retStr += "<l2_nm>" + this.replaceReservedCharacters(line2)
					+ "</l2_nm>\n";

		}

		return retStr;

	}

	private String line3Type(String line1, String line2, String line3) {

		String retStr = "";

		retStr += "<l1_nm>" + this.replaceReservedCharacters(line1)
				+ "</l1_nm>\n";

		if ((line2 != null) && !(line2.trim().equals(""))) {

			retStr += "<l2_nm>" + this.replaceReservedCharacters(line2)
					+ "</l2_nm>\n";

		}

		if ((line3 != null) && !(line3.trim().equals(""))) {

			retStr += "<l3_nm>" + this.replaceReservedCharacters(line3)
					+ "</l3_nm>\n";

		}

		return retStr;

	}

	public static void main(String[] args) {

	}

	/**
	 * Surname and given name are always escaped, so either one null throws; the initial is written
	 * only when non-blank.
	 */
	private String nameType(String name1, String name2, String name3) {

		String retStr = "";

		retStr += "<snm>" + this.replaceReservedCharacters(name1) + "</snm>\n";

		retStr += "<gvn_nm>" + this.replaceReservedCharacters(name2)
				+ "</gvn_nm>\n";

		if ((name3 != null) && !(name3.trim().equals(""))) {

			retStr += "<init>" + this.replaceReservedCharacters(name3)
					+ "</init>\n";

		}

		return retStr;

	}

	/**
	 * Escapes the five XML reserved characters one character at a time, so "A&B" becomes
	 * "A&amp;B". The input must not be null; an empty string returns an empty string.
	 */
	private String replaceReservedCharacters(String str) {

		String retStr = "";

		// Each character is tested against the five reserved characters in turn, and anything else
		// is appended unchanged.
		for (int position = 0; position < str.length(); position++) {

			if (str.charAt(position) == '&') {

				retStr += "&amp;";

			} else if (str.charAt(position) == '\'') {

				retStr += "&apos;";

			} else if (str.charAt(position) == '"') {

				retStr += "&quot;";

			} else if (str.charAt(position) == '<') {

				retStr += "&lt;";

			} else if (str.charAt(position) == '>') {

				retStr += "&gt;";

			} else {

				retStr += str.charAt(position);

			}

		}

		return retStr;

	}

	/**
	 * Replaces the attribute source. The new values take effect on the next generateSubmission,
	 * since they are read at the start of generateT619 and generateReturn.
	 */
	public void setAllAttributes(All_Attributes_Class allAtt) {

		m_allAttr = allAtt;

	}

	/**
	 * Must be set before generateSubmission to change the output from "return.xml". A relative
	 * name resolves against the working directory, and the same name appears in the error dialogs.
	 */
	public void setFilename(String strFilename) {

		m_strFilename = strFilename;

	}

}
