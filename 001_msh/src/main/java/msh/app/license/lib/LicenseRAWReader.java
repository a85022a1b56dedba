package msh.app.license.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import msh.lib.base.crypt.AESRSA;
import msh.lib.base.helpers.StreamHelper;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the license file and retrieves the RAW data. The raw data includes the license key and the RSA decrypted hash
 * of the license key information. With this information the application will be able to eventually check if the
 * license is OK.
 *
 */
public class LicenseRAWReader
{
    // ====================================================================== 
    // PROPERTIES
    // ====================================================================== 
    
    private final File licenseFile;

    /**
     * This stays null if the file has no "key" element.
     */
    private byte[] licenseKey;

    // Decrypted by RSA
    private byte[] decryptedLicenseKeyHash;

    // ====================================================================== 
    // CONSTRUCTOR
    // ====================================================================== 
    
    /**
     * @param file license file to read
     */
    public LicenseRAWReader(File file)
    {
	this.licenseFile = file;
    }

    // ====================================================================== 
    // PUBLIC
    // ====================================================================== 
    /**
     * Check and read license file.
     *
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public void proceed() throws IOException,
	    ParserConfigurationException,
	    SAXException,
	    InvalidKeySpecException,
	    NoSuchAlgorithmException,
	    InvalidKeyException,
	    NoSuchPaddingException,
	    IllegalBlockSizeException,
	    BadPaddingException
    {

	// The whole file is one base64 string that decodes to an XML document holding "key" and
	// "sign".
	try (FileInputStream stream = new FileInputStream(licenseFile))
	{
	    // read the base64 encoded xml file

	    String fromStream = StringHelper.fromStream(stream);

	    // decode it to xml data

	    byte[] decodedBytes = DatatypeConverter.parseBase64Binary(fromStream);
	    // The bytes are decoded with the platform default charset.
	    String xml = new String(decodedBytes);

	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // no external entities
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    // A null handler means the parser's default error handling is used. Malformed XML still
	    // throws SAXException.
	    builder.setErrorHandler(null);

	    InputSource inputSource = new InputSource();
	    inputSource.setCharacterStream(new StringReader(xml));

	    Document doc = builder.parse(inputSource);
	    Element root = doc.getDocumentElement();
	    NodeList children = root.getChildNodes();

	    // Either element may be missing, and its field then stays null. When an element repeats,
	    // the later one overwrites.
	    for (int index = 0; index < children.getLength(); index++)
	    {
		Node child = children.item(index);

		if (child instanceof Element)
		{
		    Element childElement = (Element) child;
		    String nodeName = childElement.getNodeName();

		    if (StringHelper.equal(nodeName, "sign"))
		    {
			String textContentBase64 = childElement.getTextContent();
			byte[] encryptedLicenseKeyHash = DatatypeConverter.parseBase64Binary(textContentBase64);
			// the public key is stored in the bundled program icon resource
			byte[] publicKeyByte = StreamHelper.
				toByteArray(LicenseRAWReader.class.getResourceAsStream("/resources/program.ico"));

			PublicKey publicKey = KeyFactory.getInstance("RSA").
				generatePublic(new X509EncodedKeySpec(publicKeyByte));

			// The hash is recovered with the public key. This only proves the signature when it is
			// compared against the key contents, which is done by LicenseValidator.
			decryptedLicenseKeyHash = AESRSA.
				decryptRSA(encryptedLicenseKeyHash, publicKey);
		    } else if (StringHelper.equal(nodeName, "key"))
		    {
			String tcBase64 = childElement.getTextContent();
			// The key bytes are themselves the license XML that LicenseRAWParser reads.
			licenseKey = DatatypeConverter.parseBase64Binary(tcBase64);
		    }
		}
	    }
	}
    }

    /**
     * RAW license key as decoded from the license file.
     *
     * @return RAW data
     */
    public byte[] getRAWLicenseKey()
    {
	return licenseKey;
    }

    /**
     * RAW information. The hash of the license information, decrypted with the RSA public key.
     *
     * @return decrypted hash
     */
    public byte[] getRAWDecryptedLicenseKeyHash()
    {
	return decryptedLicenseKeyHash;
    }
}
