/*
 * Reads signed, encrypted license files and turns them into License objects. A file can come from
 * a named file, a stream, a hex string held in a StoredLicense, or an HTTP POST to a licence
 * service. Every source ends in loadLicense(InputStream), which decrypts two Base64 strings (a
 * signature, then an XML body), checks the DSA signature with a bundled public key, and reads
 * fixed XML elements through XPath. The single PasswordBasedCipher created in the constructor is
 * shared by every load, and any failure is reported as a LicenseException.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.IpAddressRange;
import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.entities.LicenseCheck;
import com.galvitix.electroserver5.entities.exceptions.LicenseException;
import com.galvitix.electroserver5.servers.config.XmlHelper;
import com.galvitix.electroserver5.servers.domain.StoredLicense;
import com.galvitix.electroserver5.utils.Base64;
import com.galvitix.electroserver5.utils.FileTools;
import com.galvitix.electroserver5.utils.HexUtils;
import com.galvitix.electroserver5.utils.PasswordBasedCipher;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenseManager {

    /**
     * The key factory and signature algorithms must match the ones used to sign license files, or
     * verification fails.
     */
    public static final String KEY_ALGO_NAME = "DSA";
    public static final String SIGNATURE_ALGO_NAME = "SHA1withDSA";
    /**
     * Decrypts both the signature and the license body; it is set once per manager and read on
     * every load.
     */
    private PasswordBasedCipher cipher;

    public LicenseManager() {
        // Decryption only gives usable bytes when the license was encrypted with this same
        // password.
        cipher = new PasswordBasedCipher("<license-cipher-password>");
    }
    
    /**
     * Posts the licenseCheck as JSON, then parses the returned bytes as a license file and marks
     * it on-demand. The endpoint comes from the es.licensemanager.url system property, falling
     * back to the built-in URL. Any failure, including a LicenseException from parsing, is wrapped
     * in a new LicenseException whose message includes the LUID and the cause's message.
     */
    public License loadOnDemandLicense(LicenseCheck licenseCheck) {
    	String licenseManagerBaseUrl = System.getProperty("es.licensemanager.url", "https://activation-host.example/verify");
    	final Gson gson = new Gson();
    	
    	HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(licenseManagerBaseUrl);
		httpPost.setHeader("Content-Type", "application/json");
		
		try {
			
			LicenseCheckStatus status = null;
			httpPost.setEntity(new StringEntity(gson.toJson(licenseCheck)));
			
			// The handler keeps the body as raw bytes on 200 (the license file) and as text
			// otherwise (the error message), so only one of licenseFile or body is filled.
			status = httpClient.execute(httpPost, new ResponseHandler<LicenseCheckStatus>() {

				@Override
				public LicenseCheckStatus handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
					
					LicenseCheckStatus status = new LicenseCheckStatus();
					status.statusCode = response.getStatusLine().getStatusCode();
					
					if(status.statusCode == 200) {
						status.licenseFile = EntityUtils.toByteArray(response.getEntity());
					} else {
						status.body = EntityUtils.toString(response.getEntity());
					}
					
					return status;
				}
			});
			
			// A non-200 reply turns into an exception carrying the server's body text, which the
			// catch below puts into the LicenseException message.
			if(status.statusCode != 200) throw new Exception(status.body);
			
			
			License license = this.loadLicense(new ByteArrayInputStream(status.getLicenseFile()));
			if(null != license)
				license.setOnDemandLicense(true);
			
			return license;

		} catch(Exception e) {
			throw new LicenseException("Unable to load license with LUID " + licenseCheck.getLuid() + " (" + e.getMessage() + ")", e);	
		}
    }
    
    /**
     * Holds the HTTP outcome of an on-demand check; licenseFile is filled only on a 200 reply.
     */
    public static class LicenseCheckStatus extends Status{
    	byte[] licenseFile;
    	public void setLicenseFile(byte[] licenseFile) {
			this.licenseFile = licenseFile;
		}
    	public byte[] getLicenseFile() {
			return licenseFile;
		}
		@Override
		public String toString() {
			// Prints every byte of the license file, so this string grows with the size of the
			// file.
			return "LicenseCheckStatus [licenseFile=" + Arrays.toString(licenseFile) + ", getBody()=" + getBody() + ", getStatusCode()=" + getStatusCode() + "]";
		}
    }
    
    /**
     * Plain holder for an HTTP status code and text body; both keep their defaults, 0 and null,
     * until set.
     */
    public static class Status {
    	int statusCode;
    	String body;
    	
    	public void setBody(String body) {
			this.body = body;
		}
    	public String getBody() {
			return body;
		}
    	public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}
    	public int getStatusCode() {
			return statusCode;
		}
		@Override
		public String toString() {
			return "Status [statusCode=" + statusCode + ", body=" + body + "]";
		}
    }
    
    /**
     * The stored data is a hex string of the same byte layout that loadLicense(InputStream) reads.
     */
    public License loadLicense(StoredLicense storedLicense) {
        String licenseData = storedLicense.getLicenseData();
        ByteArrayInputStream byteStream = new ByteArrayInputStream(HexUtils.fromHexStringToByteArray(licenseData));
        try {
            return loadLicense(byteStream);
        } finally {
            try {
                byteStream.close();
            } catch (IOException ex) {
                // this will never actually throw an exception
            }
        }
    }

    /**
     * Expects a Java serialization stream header, then two strings written with writeUTF: first
     * the encrypted signature, then the encrypted license XML, each Base64 encoded. The signature
     * is checked before any XML is parsed, so a body that fails verification is never read.
     */
    public License loadLicense(InputStream inputStream) {
        ObjectInputStream ois = null;
        ByteArrayInputStream byteStream = null;
        License license = new License();
        try {
            ois = new ObjectInputStream(inputStream);
            String encryptedBase64Encoded = ois.readUTF();
            byte[] storedSignatureBytes = cipher.decrypt(Base64.decode(encryptedBase64Encoded));

            encryptedBase64Encoded = ois.readUTF();
            byte[] licenseFileBytes = cipher.decrypt(Base64.decode(encryptedBase64Encoded));

            // The public key is loaded on every call rather than cached.
            byte[] publicKey = FileTools.readFile("/ElectroServer5Public.key");
            PublicKey loadedPublicKey = loadPublicKey(publicKey);
            // The signature covers the decrypted XML bytes, not the encrypted form.
            boolean validSignature = verifySignature(loadedPublicKey, licenseFileBytes, storedSignatureBytes);
            if (!validSignature) {
                throw new LicenseException("Invalid signature on license file! The file appears to have been tampered with!");
            }

            byteStream = new ByteArrayInputStream(licenseFileBytes);
            Document doc = XmlHelper.parseFile(byteStream);

            XPath xpath = XPathFactory.newInstance().newXPath();
            Node versionNode = (Node) xpath.evaluate("//Version", doc, XPathConstants.NODE);
            // Each required element is read as its first child's text; if the element or its text
            // is absent, the null dereference throws and is wrapped as a LicenseException below.
            int version = Integer.parseInt(versionNode.getFirstChild().getNodeValue());

            Node licenseIdNode = (Node) xpath.evaluate("//LicenseId", doc, XPathConstants.NODE);
            int licenseId = Integer.parseInt(licenseIdNode.getFirstChild().getNodeValue());

            // Both dates use month/day/year order with a four-digit year.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
            Node issueDateNode = (Node) xpath.evaluate("//IssueDate", doc, XPathConstants.NODE);
            String issueDateString = issueDateNode.getFirstChild().getNodeValue();
            Date issueDate = dateFormatter.parse(issueDateString);

            Node expirationDateNode = (Node) xpath.evaluate("//ExpirationDate", doc, XPathConstants.NODE);
            String expirationDateString = expirationDateNode.getFirstChild().getNodeValue();
            Date expirationDate = dateFormatter.parse(expirationDateString);

            // the date 01/01/0001 means the license never expires
            boolean licenseExpires = true;
            Date neverExpiresDate = dateFormatter.parse("01/01/0001");
            if (expirationDateString.equals("01/01/0001")) {
                licenseExpires = false;
            } else {
                Date today = new Date();
                if (today.after(expirationDate)) {
                    // current date has exceeded expiration date
                } else {
                    // current date is prior to expiration date
                }
            }

            Node concurrentUserLimitNode = (Node) xpath.evaluate("//ConcurrentUserLimit", doc, XPathConstants.NODE);
            // A limit of -1 means unlimited; the -1 itself is still stored as the maximum, so
            // callers must check usersLimited before using the number.
            int concurrentUserLimit = Integer.parseInt(concurrentUserLimitNode.getFirstChild().getNodeValue());
            boolean usersLimited = true;
            if (concurrentUserLimit == -1) {
                // license has no user limit, and therefore is not limited...
                usersLimited = false;
            }

            Node concurrentStreamLimitNode = (Node) xpath.evaluate("//ConcurrentStreamLimit", doc, XPathConstants.NODE);
            int concurrentStreamLimit = Integer.parseInt(concurrentStreamLimitNode.getFirstChild().getNodeValue());
            boolean streamsLimited = true;

            if (concurrentStreamLimit == -1) {
                // license has no stream limit, and therefore is not limited...
                streamsLimited = false;
            }

            Node distributedModeEnabledNode = (Node) xpath.evaluate("//DistributedModeEnabled", doc, XPathConstants.NODE);
            // Boolean.parseBoolean gives true only for the text true in any case; anything else,
            // such as yes or 1, gives false.
            boolean distributedModeEnabled = Boolean.parseBoolean(distributedModeEnabledNode.getFirstChild().getNodeValue());

            Node ipRestrictedNode = (Node) xpath.evaluate("//IpRestricted", doc, XPathConstants.NODE);
            boolean ipRestricted = Boolean.parseBoolean(ipRestrictedNode.getFirstChild().getNodeValue());

            license.setVersion(version);
            license.setId(licenseId);
            license.setIssueDate(issueDate);
            license.setExpiringLicense(licenseExpires);
            license.setExpirationDate(expirationDate);
            license.setUsersLimited(usersLimited);
            // Receives -1 when usersLimited is false.
            license.setMaximumUsers(concurrentUserLimit);
            license.setStreamsLimited(streamsLimited);
            // Receives -1 when streamsLimited is false.
            license.setMaximumStreams(concurrentStreamLimit);
            license.setDistributedModeEnabled(distributedModeEnabled);
            license.setIpRestricted(ipRestricted);

            // Address ranges are only read, and only set, when the license is IP restricted.
            if (ipRestricted) {
                Node listenerAddressNode = (Node) xpath.evaluate("//ListenerAddresses", doc, XPathConstants.NODE);
                license.setListenerAddresseRanges(buildAddressRanges(listenerAddressNode, xpath));
            }

            Node customPropertiesNode = (Node) xpath.evaluate("//CustomProperties", doc, XPathConstants.NODE);
            // CustomProperties is optional, unlike the elements above; without it no properties
            // are added.
            if (customPropertiesNode != null) {
                NodeList propertyNodes = (NodeList) xpath.evaluate("//Property", customPropertiesNode, XPathConstants.NODESET);
                if (propertyNodes != null) {
                    for (int i = 0; i < propertyNodes.getLength(); i++) {
                        Element element = (Element) propertyNodes.item(i);
                        // A Property element without a name or value attribute gives an empty
                        // string for it, following DOM getAttribute.
                        String name = element.getAttribute("name");
                        String value = element.getAttribute("value");
                        license.getCustomProperties().put(name, value);
                    }
                }
            }

            return license;
        } catch (Exception ex) {
            // LicenseException is rethrown as is, so its message reaches the caller unchanged, and
            // any other exception is wrapped.
            if (ex instanceof LicenseException) {
                throw (LicenseException) ex;
            } else {
                throw new LicenseException(ex);
            }
        } finally {
            // Closing the ObjectInputStream also closes the stream passed in, so a caller cannot
            // reuse it after this call.
            try {
                if (byteStream != null) {
                    byteStream.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
                // ignore
            }
        }
    }

    /**
     * Any failure to locate the file becomes a LicenseException naming the file; the locating
     * exception itself is not attached.
     */
    public License loadLicense(String fileName) {
        InputStream inputStream = null;
        try {
            try {
                inputStream = FileTools.findInputStream(fileName);
            } catch (Exception ex) {
                throw new LicenseException("Unable to locate license file '" + fileName + "'");
            }
            return loadLicense(inputStream);

        } catch (Exception ex) {
            if (ex instanceof LicenseException) {
                throw (LicenseException) ex;
            } else {
                throw new LicenseException(ex);
            }
        }
    }

    /**
     * Builds the allowed listener addresses: first one entry for each AddressRange with its Start
     * and End, then one entry for each single Address, whose start and end are the same address.
     */
    private List<IpAddressRange> buildAddressRanges(Node listenerAddressNode, XPath xpath) throws Exception {
        List<IpAddressRange> addresses = new ArrayList<IpAddressRange>();
        NodeList addressRangeNodes = (NodeList) xpath.evaluate("//AddressRange", listenerAddressNode, XPathConstants.NODESET);
        if (addressRangeNodes != null) {
            for (int i = 0; i < addressRangeNodes.getLength(); i++) {
                Node node = addressRangeNodes.item(i);

                Node startNode = (Node) xpath.evaluate(".//Start", node, XPathConstants.NODE);
                String start = startNode.getFirstChild().getNodeValue();
                // InetAddress.getByName accepts a literal IP or a host name; a host name may need
                // a DNS lookup, and a failed lookup throws and fails the whole load.
                InetAddress startAddress = InetAddress.getByName(start);

                Node endNode = (Node) xpath.evaluate(".//End", node, XPathConstants.NODE);
                String end = endNode.getFirstChild().getNodeValue();
                InetAddress endAddress = InetAddress.getByName(end);

                IpAddressRange range = new IpAddressRange(startAddress, endAddress);
                addresses.add(range);
            }
        }

        NodeList addressNodes = (NodeList) xpath.evaluate("//Address", listenerAddressNode, XPathConstants.NODESET);
        if (addressNodes != null) {
            for (int j = 0; j < addressNodes.getLength(); j++) {
                Node addressNode = addressNodes.item(j);

                String addressString = addressNode.getFirstChild().getNodeValue();
                InetAddress address = InetAddress.getByName(addressString);

                // A single address is stored as a range that begins and ends on it, so range
                // checks handle both kinds alike.
                IpAddressRange range = new IpAddressRange(address, address);
                addresses.add(range);
            }
        }

        return addresses;
    }

    private PublicKey loadPublicKey(byte[] keyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGO_NAME);
        // The key bytes must be an X.509 SubjectPublicKeyInfo encoding of a DSA key.
        EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        return publicKey;
    }

    /**
     * Returns false when the signature does not match the buffer; a signature whose encoding
     * cannot be parsed may throw instead, which loadLicense then wraps as a LicenseException.
     */
    public boolean verifySignature(PublicKey key, byte[] buffer, byte[] signature) throws Exception {
        Signature sig = Signature.getInstance(SIGNATURE_ALGO_NAME);
        sig.initVerify(key);
        // The whole buffer is hashed, so changing any byte of the license body makes verification
        // fail.
        sig.update(buffer, 0, buffer.length);
        return sig.verify(signature);
    }
    
}
