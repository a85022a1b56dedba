/*
 * Turns decoded license key bytes into a License by parsing them as XML and reading known child
 * elements of the root. proceed must run first; getResult returns null until a proceed call
 * completes, and each completed call replaces the result. Elements that are absent keep the
 * defaults set at the start of proceed.
 */
package msh.app.license.lib;

import java.io.IOException;
import java.io.StringReader;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import msh.app.lib.license.iface.ILicense;
import msh.app.lib.license.iface.LicensePerType;
import msh.app.lib.license.iface.LicenseType;
import msh.lib.base.VersionInfo;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Responsible for creating the ILicense type from the raw license key xml.
 *
 */
public class LicenseRAWParser
{
    // ====================================================================== 
    // PROPERTIES
    // ====================================================================== 
    private final byte[] licenseKey;

    /**
     * Null until proceed completes without an exception.
     */
    private ILicense result;

    // ====================================================================== 
    // CONSTRUCTOR
    // ====================================================================== 
    public LicenseRAWParser(byte[] licenseKey)
    {
	this.licenseKey = licenseKey;
    }

    // ====================================================================== 
    // PUBLIC
    // ====================================================================== 
    /**
     * Start the parsing process.
     * 
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws ParseException
     * @throws NoSuchAlgorithmException
     */
    public void proceed() throws ParserConfigurationException,
	    SAXException,
	    IOException,
	    ParseException,
	    NoSuchAlgorithmException
    {
	// Defaults for absent elements: Trial type, per-server licensing with zero users, and version
	// limit 0.0.0.
	String id = null;
	String registeredBy = null;
	LicenseType type = LicenseType.Trial;
	Date expiryDate = null;
	int perUser = 0;
	LicensePerType perType = LicensePerType.Server;
	String token = null;
	String versionLimit = "0.0.0";

	// The bytes are decoded with the platform default charset.
	String xml = new String(licenseKey);

	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	// no external entities
	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	factory.setExpandEntityReferences(false);
	DocumentBuilder builder = factory.newDocumentBuilder();

	InputSource inputSource = new InputSource();
	inputSource.setCharacterStream(new StringReader(xml));

	Document doc = builder.parse(inputSource);
	Element root = doc.getDocumentElement();
	NodeList children = root.getChildNodes();

	// Only direct children of the root are examined, so nested elements are ignored, and if a name
	// appears twice the later element's value wins.
	for (int index = 0; index < children.getLength(); index++)
	{
	    Node child = children.item(index);

	    // Text and whitespace nodes between elements are skipped here.
	    if (child instanceof Element)
	    {
		Element childElement = (Element) child;
		String nodeName = childElement.getNodeName();

		if (StringHelper.equal(nodeName, "application"))
		{
		    id = childElement.getAttribute("id");
		} else if (StringHelper.equal(nodeName, "registered"))
		{
		    registeredBy = childElement.getAttribute("by");
		} else if (StringHelper.equal(nodeName, "type"))
		{
		    type = LicenseType.fromString(childElement.getAttribute("value"));
		} else if (StringHelper.equal(nodeName, "expiry"))
		{
		    // A malformed expiry date throws ParseException out of proceed, so the result is left
		    // unchanged.
		    expiryDate = DateHelper.fromString(childElement.getAttribute("date"), "MM/dd/yyyy");
		} else if (StringHelper.equal(nodeName, "per"))
		{
		    String attribute = childElement.getAttribute("user");

		    // An empty or absent user attribute keeps per-server licensing; user="5" switches to
		    // per-user with 5, and a non-numeric value throws NumberFormatException.
		    if (attribute != null && !attribute.isEmpty())
		    {
			perUser = Integer.parseInt(attribute);
			perType = LicensePerType.User;
		    }
		} else if (StringHelper.equal(nodeName, "token"))
		{
		    token = childElement.getAttribute("value");
		} else if (StringHelper.equal(nodeName, "version-limit"))
		{
		    // An element without a value attribute replaces the default with an empty string.
		    versionLimit = childElement.getAttribute("value");
		}
	    }
	}

	License l = new License();
	l.setApplicationID(id);
	l.setExpiryDate(expiryDate);
	l.setLicensePer(new LicensePer(perType, perUser));
	l.setLicenseToken(token);
	l.setRegisteredBy(registeredBy);
	l.setType(type);
	l.setVersionLimit(new VersionInfo(versionLimit));

	// Assigned only after every element has been read, so any exception above leaves the previous
	// result in place.
	result = l;
    }

    public ILicense getResult()
    {
	return result;
    }
}
