/*
 * Loads XML configuration into DOM documents, optionally checking it first against an XSD schema,
 * and converts between typed XML elements and EsObject values in both directions. Reading goes
 * from parseVariables to parseVariable for each child element. parseVariable picks a DataType from
 * the type attribute, switches to the array form when Entry children are present, and recurses for
 * nested objects and object arrays. Writing goes from generateXmlFromEsObject to
 * generateXmlFromObjectEntry, which emits tab-indented Variable and Entry elements that the reader
 * accepts back. All members are static, and the only shared state is the schema error handler.
 */
package com.galvitix.electroserver5.servers.config;

import com.galvitix.electroserver5.entities.NameValuePair;
import com.galvitix.electroserver5.enumerations.DataType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectEntry;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.Number;
import com.galvitix.electroserver5.utils.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlHelper {

	/**
	 * One handler instance is set on every Validator that validate creates, so all schema checks
	 * report their problems through it.
	 */
	private final static ErrorHandler errorHandler = new SchemaValidationErrorHandler();

	/**
	 * Paths starting with "/" are first tried as classpath resources. Any other path, or a "/"
	 * path with no such resource, is opened from the file system. The result is never null,
	 * because a missing file surfaces as a RuntimeException wrapping FileNotFoundException. The
	 * caller owns the stream and must close it.
	 */
	public static InputStream getInputStream(String path) {
		InputStream is = null;
		if (path.startsWith("/")) {
			is = XmlHelper.class.getResourceAsStream(path);
		}
		// getResourceAsStream returns null when no resource exists, and that null is what sends an
		// absolute path on to the file system.
		if (is == null) {
			try {
				is = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		return is;
	}

	/**
	 * Validation and parsing each consume a stream, so the XML file is opened twice: once for the
	 * validator and once for the DOM parser. xsdPath is read only when validating is true.
	 * Validation runs first, so parsing happens only if validate returns without throwing. Every
	 * stream opened here is closed in a finally block, even when validation or parsing throws.
	 */
	public static Document parseFile(String xmlPath, String xsdPath,
			boolean validating) throws SAXException, IOException,
			ParserConfigurationException {
		Document doc = null;
		// This stream is opened before the validation block so that the outer finally closes it on
		// every path, including a failed validation or a missing XSD.
		InputStream xmlStream = getInputStream(xmlPath);
		try {
			if (validating) {
				InputStream xsdStream = getInputStream(xsdPath);
				InputStream xmlValidatingStream = null;
				try {
					xmlValidatingStream = getInputStream(xmlPath);
					validate(xmlValidatingStream, xsdStream);
				} finally {
					xsdStream.close();
					if (xmlValidatingStream != null) {
						xmlValidatingStream.close();
					}
				}
			}
			// The stream overload leaves the stream open, which is why the enclosing finally
			// closes it.
			doc = parseFile(xmlStream);
		} finally {
			xmlStream.close();
		}
		return doc;
	}

	/**
	 * Parses a stream that the caller owns and leaves it open. A fresh factory and builder are
	 * made per call, so nothing is shared between parses, and malformed input raises SAXException.
	 */
	public static Document parseFile(InputStream xmlStream) throws SAXException, ParserConfigurationException, IOException {
		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder loader = factory.newDocumentBuilder();
		document = loader.parse(xmlStream);
		return document;
	}

	/**
	 * Returns null instead of a Document when the text is empty or only whitespace, so callers
	 * must check for null. xml itself must not be null, since trim is called on it.
	 */
	public static Document parseString(String xml) throws SAXException, IOException, ParserConfigurationException {
		if (xml.trim().length() == 0) {
			return null;
		}
		Reader reader = new StringReader(xml);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder loader = factory.newDocumentBuilder();
		return loader.parse(new InputSource(reader));
	}

	/**
	 * Compiles the schema anew on every call and checks the XML against it through the shared
	 * errorHandler. Whether a reported problem stops validation depends on that handler throwing.
	 * Both streams are consumed but not closed here.
	 */
	private static void validate(InputStream xmlStream, InputStream xsdStream) throws SAXException, IOException {
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Schema schema = factory.newSchema(new StreamSource(xsdStream));
		Validator validator = schema.newValidator();
		validator.setErrorHandler(errorHandler);
		Source xmlSource = new StreamSource(xmlStream);
		validator.validate(xmlSource);
	}

	/**
	 * Builds a new EsObject from the children of a node, and a null node yields an empty object.
	 * Each child that parseVariable does not skip becomes one named entry, and entries of object
	 * type recurse back into this method. Any exception, including RuntimeExceptions from deeper
	 * levels, is rewrapped in a RuntimeException, so errors nested several levels down arrive
	 * wrapped several times.
	 */
	public static EsObject parseVariables(Node variablesNode, XPath xpath) {
		EsObject object = new EsObject();
		if (variablesNode != null) {
			try {
				NodeList nodes = variablesNode.getChildNodes();
				int nodeCnt = nodes.getLength();
				for (int i = 0; i < nodeCnt; i++) {
					Node node = nodes.item(i);
					parseVariable(object, xpath, node);
				}

			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return object;
	}

	/**
	 * Reads one child element into object under its name attribute. The element must carry both
	 * name and type attributes. The type text is lowercased before lookup, so type="Integer" and
	 * type="integer" mean the same, and an unknown type raises a RuntimeException naming it.
	 */
	private static void parseVariable(EsObject object, XPath xpath, Node node)
			throws XPathExpressionException {
		if (
			(node.getNodeType() != Node.TEXT_NODE)
			&&
			(node.getNodeType() != Node.COMMENT_NODE)
		) {
			String typeName;
			String nodeName;
			String nodeValue;
			boolean isEmpty;
			boolean isArray;
			DataType type;
			NamedNodeMap attributes = node.getAttributes();
			Node typeNode = attributes.getNamedItem("type");
			Node nameNode = attributes.getNamedItem("name");
			typeName = typeNode.getFirstChild().getNodeValue().toLowerCase();
			nodeName = nameNode.getFirstChild().getNodeValue();

			type = DataType.findEnumByName(typeName);
			if (type == null) {
				throw new RuntimeException("Type " + typeName
						+ " is not a supported type");
			}
			isArray = false;
			NodeList entryNodes = node.getChildNodes();
			// A child named Entry, in any case, turns the element into an array: "_array" is
			// appended to the lowercased type name and looked up again. For example, type
			// "integer" with Entry children becomes "integer_array", and that name must exist in
			// DataType or a RuntimeException is raised.
			if (containsEntryNodes(entryNodes)) {
				typeName += "_array";
				type = DataType.findEnumByName(typeName);
				if (type == null) {
					throw new RuntimeException("Type " + typeName
							+ " is not a supported type");
				}
				isArray = true;
			}
			
			isEmpty = false;
			nodeValue = "";
			
			EsObject objectValue = null;
			String[] nodeValues = null;
			EsObject[] objectValues = null;
			
			// Array types fill objectValues or nodeValues and leave nodeValue as "", while scalar
			// types fill nodeValue or objectValue.
			if (isArray) {
				if (type==DataType.EsObjectArray) {
					objectValues = parseEsObjectArray(node.getChildNodes(), xpath);
				} else {
					nodeValues = parseEntries(node.getChildNodes(), xpath);
				}
			} else {
				if (type==DataType.EsObject) {
					objectValue = parseVariables(node, xpath);
				} else {
					// deep="true" keeps the element's whole markup as text, tags included, and
					// replaces whatever type was declared with String.
					if (isDeepNode(attributes.getNamedItem("deep"))) {
						nodeValue = convertNodeToString(node);
						type = DataType.String;
					} else {
						// A value attribute takes precedence over element content. When the first
						// child is an element rather than text, getNodeValue returns null, and the
						// empty check below treats that null as empty.
						Node valueNode = attributes.getNamedItem("value");
						if (valueNode != null) {
							nodeValue = valueNode.getFirstChild().getNodeValue();
						} else {
							Node firstChild = node.getFirstChild();
							if (firstChild != null) {
								nodeValue = firstChild.getNodeValue();
							}
						}
					}
				}
			}

			// Null or whitespace-only values become "" and mark the entry empty, which the numeric
			// cases below turn into zero. Other values are trimmed, so " 42 " parses as 42.
			if (nodeValue == null || nodeValue.trim().length() == 0) {
				isEmpty = true;
				nodeValue = "";
			} else {
				nodeValue = nodeValue.trim();
			}

			// Any type not handled below, after array or deep resolution, reaches the default and
			// raises a RuntimeException.
			switch (type) {
			case Byte:
			case ByteArray:
				// Non-empty text is decoded from Base64, and the decoded length picks the setter.
				// One byte is stored with setByte, while a value that decodes to, say, 3 bytes is
				// stored with setByteArray under the same name.
				if (isEmpty) {
					object.setByte(nodeName, (byte) 0);
				} else {
					byte[] byteArray = Base64.decode(nodeValue);
					if (byteArray.length > 1) {
						type = DataType.ByteArray;
						object.setByteArray(nodeName, byteArray);
					} else {
						object.setByte(nodeName, byteArray[0]);
					}
				}
				break;
			case Character:
				// An empty value stores a single space rather than failing. Longer text keeps only
				// its first character, so "abc" stores 'a'.
				if (nodeValue.length() > 0) {
					object.setChar(nodeName, nodeValue.charAt(0));
				} else {
					object.setChar(nodeName, ' ');
				}
				break;
			case Double:
				if (isEmpty) {
					object.setDouble(nodeName, 0.0D);
				} else {
					object.setDouble(nodeName, Double.parseDouble(nodeValue));
				}
				break;
			case Float:
				if (isEmpty) {
					object.setFloat(nodeName, 0.0F);
				} else {
					object.setFloat(nodeName, Float.parseFloat(nodeValue));
				}
				break;
			case Number:
				if (isEmpty) {
					object.setNumber(nodeName, 0);
				} else {
					// Numbers are parsed as doubles, so "3" and "3.0" store the same value.
					object.setNumber(nodeName, Double.parseDouble(nodeValue));
				}
				break;
			case Short:
				if (isEmpty) {
					object.setShort(nodeName, (short) 0);
				} else {
					object.setShort(nodeName, Short.parseShort(nodeValue));
				}
				break;
			// Only "yes", "y" and "true", in any case, give true. Every other text, including an
			// empty value and "1", gives false.
			case Boolean:
				object.setBoolean(nodeName, 
						nodeValue.equalsIgnoreCase("yes") || 
						nodeValue.equalsIgnoreCase("y") || 
						nodeValue.equalsIgnoreCase("true") );
				break;
			case Integer:
				if (isEmpty) {
					object.setInteger(nodeName, 0);
				} else {
					// Text that is not numeric or is out of range throws NumberFormatException,
					// which parseVariables then rewraps.
					object.setInteger(nodeName, Integer.parseInt(nodeValue));
				}
				break;
			case Long:
				if (isEmpty) {
					object.setLong(nodeName, 0L);
				} else {
					object.setLong(nodeName, Long.parseLong(nodeValue));
				}
				break;
			case String:
				object.setString(nodeName, nodeValue);
				break;
			case EsObject:
				// objectValue is the result of the recursive parseVariables call over this
				// element's own children.
				object.setEsObject(nodeName, objectValue);
				break;
			case EsObjectArray:
				object.setEsObjectArray(nodeName, objectValues);
				break;
			// Entries follow the same yes/y/true rule as the scalar Boolean case.
			case BooleanArray:
				boolean[] booleanArray = new boolean[nodeValues.length];
				for (int i = 0; i < nodeValues.length; i++) {
					booleanArray[i] = (nodeValues[i].equalsIgnoreCase("yes") ||
							nodeValues[i].equalsIgnoreCase("y") ||
							nodeValues[i].equalsIgnoreCase("true"));
				}
				object.setBooleanArray(nodeName, booleanArray);
				break;
			case CharacterArray:
				char[] charArray = new char[nodeValues.length];
				for (int i = 0; i < nodeValues.length; i++) {
					if (nodeValues[i].length() > 0) {
						charArray[i] = nodeValues[i].charAt(0);
					} else {
						charArray[i] = ' ';
					}
				}
				object.setCharArray(nodeName, charArray);
				break;
			case DoubleArray:
				double[] doubleArray = new double[nodeValues.length];
				for (int i = 0; i < nodeValues.length; i++) {
					// parseEntries has already trimmed each entry, so this check catches entries
					// that held only whitespace and turns them into zero. For example, entries
					// "1", "  " and "3" give {1.0, 0.0, 3.0}.
					if (nodeValues[i].trim().length() == 0) {
						doubleArray[i] = 0.0D;
					} else {
						doubleArray[i] = Double.parseDouble(nodeValues[i]);
					}
				}
				object.setDoubleArray(nodeName, doubleArray);
				break;
			case FloatArray:
				float[] floatArray = new float[nodeValues.length];
				for (int i = 0; i < nodeValues.length; i++) {
					if (nodeValues[i].trim().length() == 0) {
						floatArray[i] = 0.0F;
					} else {
						floatArray[i] = Float.parseFloat(nodeValues[i]);
					}
				}
				object.setFloatArray(nodeName, floatArray);
				break;
			case IntegerArray:
				int[] intArray = new int[nodeValues.length];
				for (int i = 0; i < nodeValues.length; i++) {
					if (nodeValues[i].trim().length() == 0) {
						intArray[i] = 0;
					} else {
						intArray[i] = Integer.parseInt(nodeValues[i]);
					}
				}
				object.setIntegerArray(nodeName, intArray);
				break;
			case LongArray:
				long[] longArray = new long[nodeValues.length];
				for (int i = 0; i < nodeValues.length; i++) {
					if (nodeValues[i].trim().length() == 0) {
						longArray[i] = 0L;
					} else {
						longArray[i] = Long.parseLong(nodeValues[i]);
					}
				}
				object.setLongArray(nodeName, longArray);
				break;
			case NumberArray:
				Number[] numberArray = new Number[nodeValues.length];
				for (int i = 0; i < nodeValues.length; i++) {
					if (nodeValues[i].trim().length() == 0) {
						numberArray[i] = new Number(0D);
					} else {
						numberArray[i] = new Number(Double.parseDouble(nodeValues[i]));
					}
				}
				object.setNumberArray(nodeName, numberArray);
				break;
			case ShortArray:
				short[] shortArray = new short[nodeValues.length];
				for (int i = 0; i < nodeValues.length; i++) {
					if (nodeValues[i].trim().length() == 0) {
						shortArray[i] = 0;
					} else {
						shortArray[i] = Short.parseShort(nodeValues[i]);
					}
				}
				object.setShortArray(nodeName, shortArray);
				break;

			case StringArray:
				object.setStringArray(nodeName, nodeValues);
				break;
			default:
				throw new RuntimeException("Type " + typeName
						+ " not supported in XML Configuration");
			}
		}
	}
	
	/**
	 * Returns true as soon as any direct child's node name equals "entry", ignoring case. Text
	 * nodes (#text) and comments (#comment) never match.
	 */
	private static boolean containsEntryNodes(NodeList nodes) {
		for(int i=0; i<nodes.getLength(); i++) {
			if (nodes.item(i).getNodeName().equalsIgnoreCase("entry")){
				return true;
			}
		}
		return false;
	}

	/**
	 * Child element names are not checked. An empty <Entry/> yields an empty EsObject rather than
	 * being dropped, and elements keep their document order.
	 */
	private static EsObject[] parseEsObjectArray(NodeList entries, XPath xpath) {
		Collection<EsObject> objects = new ArrayList<EsObject>();
		int nodeCnt = entries.getLength();
		for (int i = 0; i < nodeCnt; i++) {
			// Text and comments are skipped here. Every other child is parsed as a nested set of
			// variables and becomes one array element.
			if (entries.item(i).getNodeType() != Node.TEXT_NODE
					&& entries.item(i).getNodeType() != Node.COMMENT_NODE) {
				objects.add(parseVariables(entries.item(i), xpath));
			}
		}
		EsObject[] objectArray = new EsObject[objects.size()];
		objects.toArray(objectArray);
		return objectArray;
	}	

	/**
	 * Collects, in document order, the first child's text of every child that has one, without
	 * checking the child's name. Nodes without children add nothing: text between entries,
	 * comments and empty <Entry/> elements are all skipped. That is how the empty Entry written
	 * for a zero-length array reads back with length zero. A child whose first child is an element
	 * contributes "".
	 */
	private static String[] parseEntries(NodeList entries, XPath xpath) {
		Collection<String> strings = new ArrayList<String>();
		int nodeCnt = entries.getLength();
		for (int i = 0; i < nodeCnt; i++) {
			Node node = entries.item(i);
			if (node.getFirstChild() != null ) {
				String val = node.getFirstChild().getNodeValue();
				if (val != null) {
					val = val.trim();
				} else {
					val = "";
				}
				strings.add(val);
			}
		}
		String[] stringArray = new String[strings.size()];
		strings.toArray(stringArray);
		return stringArray;
	}
	
	/**
	 * Wraps the entries in a Variables root, with a newline after the opening tag and entries
	 * starting at indent level 1. The result is a plain string with no XML declaration.
	 */
	public static String generateXmlFromEsObject(EsObjectRO object) {
		String xml = "<Variables>\n";
		xml += generateXmlFromEsObject(object, 1);
		xml +="</Variables>";
		return xml;
	}
	
	/**
	 * Concatenates one Variable element per entry, in the EsObject's iteration order.
	 */
	private static String generateXmlFromEsObject(EsObjectRO object, int level) {
		String xml = "";
		for (EsObjectEntry entry : object) {
			xml += generateXmlFromObjectEntry(entry, level);
		}
		return xml;
	}
	
	/**
	 * Emits one Variable element. The type attribute is the DataType name with its first "_array"
	 * removed, because parseVariable adds the suffix back when it finds Entry children. Scalars go
	 * inline between the tags. Arrays and objects put each child on its own line one level deeper
	 * and indent the closing tag back to level. For example, at level 1 an int array {3, 5} gives
	 * an opening tag after one tab, then two lines with two tabs holding <Entry>3</Entry> and
	 * <Entry>5</Entry>, then one tab and </Variable>.
	 */
	private static String generateXmlFromObjectEntry(EsObjectEntry entry, int level) {
		DataType dataType = entry.getDataType();
		String xml = generateIndent(level) + "<Variable name=\""+escapeXml(entry.getName()) +"\" type=\"" + dataType.getName().replaceFirst("_array", "") + "\">";
		switch(dataType) {
			case Boolean:
				xml += entry.getBoolean();
				break;
			case BooleanArray:
				boolean[] booleanArray = entry.getBooleanArray();
				xml += "\n";
				xml += generateEmptyEntry(booleanArray.length, level);
				for (int i=0; i<booleanArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +booleanArray[i]+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case Byte:
				// A single byte is Base64-encoded as a one-byte array, which the reader's Byte
				// case decodes back to one byte stored with setByte.
				byte[] byteArray = new byte[1];
				byteArray[0] = entry.getByte();
				xml += Base64.encodeBytes(byteArray);
				break;
			case ByteArray:
				xml += Base64.encodeBytes(entry.getByteArray());
				break;
			case Character:
				xml += entry.getChar();
				break;
			case CharacterArray:
				char[] charArray = entry.getCharArray();
				xml += "\n";
				xml += generateEmptyEntry(charArray.length, level);
				for (int i=0; i<charArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +charArray[i]+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case Double:
				xml += entry.getDouble();
				break;
			case DoubleArray:
				double[] doubleArray = entry.getDoubleArray();
				xml += "\n";
				xml += generateEmptyEntry(doubleArray.length, level);
				for (int i=0; i<doubleArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +doubleArray[i]+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case EsObject:
				// The nested object's entries are written at level+1 directly inside this element,
				// with no Entry wrapper, so the reader recognizes it by its type and not by its
				// children.
				xml += "\n"+generateXmlFromEsObject(entry.getEsObject(),level+1)+generateIndent(level);
				break;
			case EsObjectArray:
				EsObject[] objectArray = entry.getEsObjectArray();
				xml += "\n";
				// Each element gets its own Entry at level+1, with its variables at level+2,
				// matching parseEsObjectArray, which turns each such child into one EsObject. No
				// empty Entry is written here for a zero-length array.
				for (int i=0; i<objectArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>\n";
					xml += generateXmlFromEsObject(objectArray[i], level+2);
					xml += generateIndent(level+1) + "</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case Float:
				xml += entry.getFloat();
				break;
			case FloatArray:
				float[] floatArray = entry.getFloatArray();
				xml += "\n";
				xml += generateEmptyEntry(floatArray.length, level);
				for (int i=0; i<floatArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +floatArray[i]+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case Integer:
				xml += entry.getInteger();
				break;
			case IntegerArray:
				int[] intArray = entry.getIntegerArray();
				xml += "\n";
				xml += generateEmptyEntry(intArray.length, level);
				for (int i=0; i<intArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +intArray[i]+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case Long:
				xml += entry.getLong();
				break;
			case LongArray:
				long[] longArray = entry.getLongArray();
				xml += "\n";
				xml += generateEmptyEntry(longArray.length, level);
				for (int i=0; i<longArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +longArray[i]+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case Number:
				xml += entry.getNumber().getValue();
				break;
			case NumberArray:
				Number[] numberArray = entry.getNumberArray();
				xml += "\n";
				xml += generateEmptyEntry(numberArray.length, level);
				for (int i=0; i<numberArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +numberArray[i].getValue()+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case Short:
				xml += entry.getShort();
				break;
			case ShortArray:
				short[] shortArray = entry.getShortArray();
				xml += "\n";
				xml += generateEmptyEntry(shortArray.length, level);
				for (int i=0; i<shortArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +shortArray[i]+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			case String:
				// Escaping is applied to names and to String and StringArray values.
				xml += escapeXml(entry.getString());
				break;
			case StringArray:
				String[] stringArray = entry.getStringArray();
				xml += "\n";
				xml += generateEmptyEntry(stringArray.length, level);
				for (int i=0; i<stringArray.length; i++) {
					xml += generateIndent(level+1) + "<Entry>" +escapeXml(stringArray[i])+"</Entry>\n";
				}
				xml += generateIndent(level);
				break;
			default:
				throw new RuntimeException("Unable to encode data type " + dataType);
		}
		xml +="</Variable>\n";
		return xml;
	}
	
	/**
	 * An empty array is written as one empty Entry, which the reader skips, so it reads back as an
	 * empty array rather than a scalar.
	 */
	private static String generateEmptyEntry(int length, int level) {
		return length == 0 ? generateIndent(level+1) + "<Entry/>\n" : "";
	}

	/**
	 * Escapes the characters that element text and double-quoted attributes need, and leaves
	 * apostrophes as they are. & is replaced first so that the entities added by later
	 * replacements are not escaped again: "a<b&c" becomes "a&lt;b&amp;c". A null value passes
	 * through unchanged.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return value;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Returns one tab per level, and "" for level 0 or below.
	 */
	private static String generateIndent(int level) {
		String tabs = "";
		for (int i=0; i<level; i++) {
			tabs += "\t";
		}
		return tabs;
	}

	/**
	 * Sets the pair's name from the required name attribute. The value is the serialized element
	 * when deep="true"; otherwise it is the first child's node value, which requires the element
	 * to have a child.
	 */
	private static void parsePair(NameValuePair pair, Node node) {
		NamedNodeMap attributes = node.getAttributes();
		Node nameNode = attributes.getNamedItem("name");
		pair.setName(nameNode.getFirstChild().getNodeValue());
		if (isDeepNode(attributes.getNamedItem("deep"))) {
				pair.setValue(convertNodeToString(node));
		} else {
			Node valueNode = node.getFirstChild();
			pair.setValue(valueNode.getNodeValue());
		}
	}

	/**
	 * Returns true only when the attribute exists and its text equals "true", ignoring case. An
	 * absent attribute, "yes" and "1" all give false.
	 */
	private static boolean isDeepNode(Node deepNode) {
		boolean isDeep = false;
		if (deepNode != null) {
			String deepValue = deepNode.getFirstChild().getNodeValue();
			if (deepValue != null) {
				if (deepValue.equalsIgnoreCase("true")) {
					isDeep = true;
				}
			}
		}
		return isDeep;
	}

	/**
	 * Serializes the node with an identity Transformer using the xml output method, so the result
	 * includes the node's own start and end tags along with its descendants. Any transform failure
	 * is rethrown as a RuntimeException. Closing a StringWriter does not discard its content, so
	 * toString after the finally still returns the text.
	 */
	private static String convertNodeToString(Node node) {
		StringWriter writer = null;
    	try {
    	    Transformer xformer = TransformerFactory.newInstance().newTransformer();
    	    xformer.setOutputProperty(OutputKeys.METHOD, "xml");
    	    Source source = new DOMSource(node);
    	    writer = new StringWriter();
    	    Result result = new StreamResult(writer);
    	    xformer.transform(source, result);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	} finally {
    		if (writer != null) {
    			try {
    				writer.close();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
		return writer.toString();
	}

}
