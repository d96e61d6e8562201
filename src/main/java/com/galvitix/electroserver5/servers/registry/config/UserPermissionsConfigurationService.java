/*
 * Builds a UserPermissionsConfiguration from XML: a required default permission set id, then one
 * PermissionSetConfig for each PermissionSets/PermissionSet element. buildPermissionSet reads the
 * set's id attribute and treats every child element as a UserActivity name mapped to an allowed
 * flag. Missing data or unknown names end in runtime exceptions that reach the caller unwrapped.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.enumerations.UserActivity;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserPermissionsConfigurationService {

    public UserPermissionsConfiguration getUserPermissionsConfiguration(Node configNode, XPath xpath) throws Exception {
        UserPermissionsConfiguration config = new UserPermissionsConfiguration();
        // set default permission set id
        Node defaultNode = (Node) xpath.evaluate("DefaultPermissions/PermissionSet", configNode, XPathConstants.NODE);
        // DefaultPermissions/PermissionSet must exist with text, or a NullPointerException is
        // thrown before any set is read.
        String defaultPermissionSet = defaultNode.getFirstChild().getNodeValue();
        config.setDefaultPermissionSetId(defaultPermissionSet);
        NodeList permissionSetNodes = (NodeList) xpath.evaluate("PermissionSets/PermissionSet", configNode, XPathConstants.NODESET);
        for (int i = 0; i < permissionSetNodes.getLength(); i++) {
            Node permissionSetNode = permissionSetNodes.item(i);
            PermissionSetConfig permissionSet = buildPermissionSet(permissionSetNode, xpath);
            config.addPermissionSet(permissionSet);
        }
        return config;
    }

    public PermissionSetConfig buildPermissionSet(Node permissionSetNode, XPath xpath) throws Exception {
        PermissionSetConfig config = new PermissionSetConfig();
        // A PermissionSet without an id attribute makes getNamedItem return null, and a
        // NullPointerException follows.
        String id = permissionSetNode.getAttributes().getNamedItem("id").getNodeValue();
        config.setId(id);
        NodeList nodes = permissionSetNode.getChildNodes();
        int nodeCount = nodes.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node node = nodes.item(i);
            // Whitespace between elements arrives as text nodes, so this skip is needed; any other
            // non-element node type would reach valueOf and fail.
            if(node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.COMMENT_NODE) {
                // This must be text or a comment.  Skip it.
                continue;
            }
            // The element name must match a UserActivity constant exactly, including case, or
            // valueOf throws IllegalArgumentException and the whole set is lost.
            UserActivity activity = UserActivity.valueOf(node.getNodeName());
            boolean allowed = false;
            String allowedString = node.getFirstChild().getNodeValue();
            // Only "true" or "yes" in any case allow the activity, so "1" or "allow" is read as
            // denied; an empty element has no first child and throws NullPointerException.
            if(allowedString.equalsIgnoreCase("TRUE") || allowedString.equalsIgnoreCase("YES")) {
                allowed = true;
            }
            config.addEntry(activity, allowed);
        }
        return config;
    }
}
